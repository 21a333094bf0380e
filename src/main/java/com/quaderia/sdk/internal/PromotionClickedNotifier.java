package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.Orchideous.Flipendo;

/**
 * Runs on whatever executor the relay posts to. It carries the event so the listener gets the
 * value captured when the click happened.
 */
final class PromotionClickedNotifier implements Runnable {
    final XplodeListener listener;
    final XplodeListenerRelay relay;
    final Flipendo.Orchideous event;

    PromotionClickedNotifier(XplodeListenerRelay relay, XplodeListener listener, Flipendo.Orchideous event) {
        this.relay = relay;
        this.listener = listener;
        this.event = event;
    }

    public final void run() {
        this.listener.onPromotionClicked(this.event.value);
    }
}
