/*
 * Keeps one string and, when run, hands it to logMonetization on the XplodeCore instance looked up
 * at run time.
 */
package com.quaderia.sdk.internal.init;

import com.quaderia.sdk.internal.XplodeCore;

final class StringTask implements Runnable {
    final QueuedSdkApi bridge;
    final String value;

    StringTask(QueuedSdkApi bridge, String value) {
        this.bridge = bridge;
        this.value = value;
    }

    /**
     * Forwards the saved string to XplodeCore on replay.
     */
    public final void run() {
        XplodeCore.getInstance().logMonetization(this.value);
    }
}
