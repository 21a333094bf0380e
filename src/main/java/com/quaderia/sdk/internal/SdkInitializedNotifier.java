package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;

/**
 * Calls one listener back from the relay, on the thread the relay posts to.
 */
final class SdkInitializedNotifier implements Runnable {
    final XplodeListener listener;
    final XplodeListenerRelay relay;

    SdkInitializedNotifier(XplodeListenerRelay relay, XplodeListener listener) {
        this.relay = relay;
        this.listener = listener;
    }

    public final void run() {
        // Reports a successful initialization with true; SdkInitFailedNotifier sends false.
        this.listener.onSDKInitialized(true);
    }
}
