/*
 * A Runnable that asks the core's dock registry to hide the dock of one activity, found by that
 * activity's key, passing the delay on unchanged.
 */
package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.StringUtils;

/**
 * Hides the activity's dock after the delay.
 */
public final class HideDockTask implements Runnable {

    final Activity activity;
    final XplodeCore core;
    final int delay;

    public HideDockTask(XplodeCore core, Activity activity, int delay) {
        this.core = core;
        this.activity = activity;
        this.delay = delay;
    }

    @Override
    public final void run() {
        core.docks.hide(StringUtils.activityKey(this.activity), this.delay);
    }
}
