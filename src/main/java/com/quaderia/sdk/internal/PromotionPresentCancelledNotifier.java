package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.BusEvents;

/**
 * Calls one listener back from the relay, on the thread the relay posts to, with the event's
 * values.
 */
final class PromotionPresentCancelledNotifier implements Runnable {
    final XplodeListener listener;
    final XplodeListenerRelay relay;
    final BusEvents.PresentCancelled event;

    PromotionPresentCancelledNotifier(XplodeListenerRelay relay, XplodeListener listener, BusEvents.PresentCancelled event) {
        this.relay = relay;
        this.listener = listener;
        this.event = event;
    }

    public final void run() {
        // Only the event's value is passed on. A null listener throws NullPointerException here.
        this.listener.onPromotionPresentCancelled(this.event.value);
    }
}
