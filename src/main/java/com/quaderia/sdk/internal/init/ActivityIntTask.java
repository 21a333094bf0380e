/*
 * Captures an activity and an int so that a showPromotionDock call can be run later as a Runnable.
 */
package com.quaderia.sdk.internal.init;

import android.app.Activity;

import com.quaderia.sdk.internal.XplodeCore;

final class ActivityIntTask implements Runnable {
    final QueuedSdkApi bridge;
    final Activity activity;
    final int value;

    ActivityIntTask(QueuedSdkApi bridge, Activity activity, int value) {
        this.bridge = bridge;
        this.activity = activity;
        this.value = value;
    }

    /**
     * Replayed call forwarded to XplodeCore with the saved arguments.
     */
    public final void run() {
        // XplodeCore is looked up only when the task runs, not when it is built.
        XplodeCore.getInstance().showPromotionDock(this.activity, this.value);
    }
}
