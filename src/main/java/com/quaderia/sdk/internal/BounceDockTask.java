package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.ui.dock.Dock;
import com.quaderia.sdk.internal.ui.dock.BounceEndListener;
import com.quaderia.sdk.internal.utils.StringUtils;

public final class BounceDockTask implements Runnable {
    final Activity activity;
    final XplodeCore core;

    public BounceDockTask(XplodeCore core, Activity activity) {
        this.core = core;
        this.activity = activity;
    }

    /**
     * Sends the request only for a holder that has its flag set, is not already marked, and has
     * the nested value the request needs. Otherwise it does nothing.
     */
    public final void run() {
        Dock holder = this.core.docks.getDock(StringUtils.activityKey(this.activity));
        if (holder != null && holder.shown && !holder.bouncing && holder.bar != null && holder.bar.root != null) {
            com.nineoldandroids.animation.ObjectAnimator request = holder.bounce(holder.bar.root, false);
            // The callback has to be attached before the request is started, so that no response
            // can arrive without a handler.
            request.addListener(new BounceEndListener(holder));
            request.start();
        }
    }
}
