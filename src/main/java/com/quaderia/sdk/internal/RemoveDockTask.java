package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.StringUtils;

public final class RemoveDockTask implements Runnable {
    final Activity activity;
    final XplodeCore pack;

    public RemoveDockTask(XplodeCore pack, Activity activity) {
        this.pack = pack;
        this.activity = activity;
    }

    public final void run() {
        // Passes the key derived from the activity, not the activity itself.
        this.pack.docks.remove(StringUtils.activityKey(this.activity));
    }
}
