package com.quaderia.sdk.internal.init;

import android.app.Activity;

import com.quaderia.sdk.internal.XplodeCore;

final class ActivityStringTask implements Runnable {
    final QueuedSdkApi bridge;
    final Activity activity;
    final String value;

    /**
     * bridge is kept but not used when the task runs.
     */
    ActivityStringTask(QueuedSdkApi bridge, Activity activity, String value) {
        this.bridge = bridge;
        this.activity = activity;
        this.value = value;
    }

    /**
     * Replays the queued call against XplodeCore with its saved activity and string.
     */
    public final void run() {
        XplodeCore.getInstance().showPromotion(this.activity, this.value);
    }
}
