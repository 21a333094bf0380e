/*
 * Runnable that delivers one promotion-click event to one listener by passing the event's value to
 * onPromotionClicked, and the relay creates one per listener for the main thread.
 */
package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.BusEvents;

final class PromotionClickedNotifier implements Runnable {
    final XplodeListener listener;
    final XplodeListenerRelay relay;
    final BusEvents.PromotionDidClick event;

    PromotionClickedNotifier(XplodeListenerRelay relay, XplodeListener listener, BusEvents.PromotionDidClick event) {
        this.relay = relay;
        this.listener = listener;
        this.event = event;
    }

    public final void run() {
        this.listener.onPromotionClicked(this.event.value);
    }
}
