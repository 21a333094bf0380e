package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.ui.dock.Dock;
import com.nineoldandroids.animation.ObjectAnimator;
import com.quaderia.sdk.internal.ui.dock.BounceEndListener;
import com.quaderia.sdk.internal.utils.StringUtils;

/**
 * Bounces the dock found by the activity's key. A dock stored under a different key is not found,
 * and nothing happens.
 */
public final class BounceDockTask implements Runnable {
    final Activity activity;
    final XplodeCore core;

    public BounceDockTask(XplodeCore core, Activity activity) {
        this.core = core;
        this.activity = activity;
    }

    /**
     * Bounces the dock only when it is shown, built and not bouncing already. Otherwise it does
     * nothing.
     */
    public final void run() {
        // A missing dock, or a missing bar or root view, makes this task do nothing rather than
        // throw.
        Dock dock = this.core.docks.getDock(StringUtils.activityKey(this.activity));
        if (dock != null && dock.shown && !dock.bouncing && dock.bar != null && dock.bar.root != null) {
            ObjectAnimator bounce = dock.bounce(dock.bar.root, false);
            // The end listener is attached before the bounce starts, so the dock is always freed
            // for the next bounce.
            bounce.addListener(new BounceEndListener(dock));
            bounce.start();
        }
    }
}
