package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.StringUtils;

/**
 * XplodeCore.showPromotionDock posts this task to the main thread.
 */
final class ShowDockTask implements Runnable {
    final Activity activity;
    final int delay;
    final XplodeCore core;

    ShowDockTask(XplodeCore core, Activity activity, int delay) {
        this.core = core;
        this.activity = activity;
        this.delay = delay;
    }

    public final void run() {
        // The activity key and the delay are passed on; the show is tracked.
        this.core.docks.show(StringUtils.activityKey(this.activity), this.delay, true);
    }
}
