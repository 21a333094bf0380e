/*
 * Captures an activity, a string key, a boolean flag and an int value, and on run passes them in
 * that order to setupPromotionDock on the XplodeCore instance current at that moment.
 */
package com.quaderia.sdk.internal.init;

import android.app.Activity;

import com.quaderia.sdk.internal.XplodeCore;

final class OptionsTask implements Runnable {
    final QueuedSdkApi bridge;
    final Activity activity;
    final String key;
    final boolean flag;
    final int value;

    OptionsTask(QueuedSdkApi bridge, Activity activity, String key, boolean flag, int value) {
        this.bridge = bridge;
        this.activity = activity;
        this.key = key;
        this.flag = flag;
        this.value = value;
    }

    /**
     * Forwards to XplodeCore when the queue is replayed after init.
     */
    public final void run() {
        XplodeCore.getInstance().setupPromotionDock(this.activity, this.key, this.flag, this.value);
    }
}
