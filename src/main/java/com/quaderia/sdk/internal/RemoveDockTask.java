/*
 * A Runnable that removes the dock registered for one activity from the core's dock registry,
 * looked up by the activity's key.
 */
package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.StringUtils;

public final class RemoveDockTask implements Runnable {
    final Activity activity;
    final XplodeCore core;

    public RemoveDockTask(XplodeCore core, Activity activity) {
        this.core = core;
        this.activity = activity;
    }

    public final void run() {
        this.core.docks.remove(StringUtils.activityKey(this.activity));
    }
}
