/*
 * Runnable that passes an activity, its activity key and a breakpoint to PromotionDocks.update,
 * with true as the last argument.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.utils.StringUtils;

final class DockUpdateTask implements Runnable {

    final PromotionManager         manager;
    final Activity         activity;
    final Breakpoint       breakpoint;

    DockUpdateTask(final PromotionManager owner, final Activity activity, final Breakpoint breakpoint) {
        super();
        this.manager = owner;
        this.activity = activity;
        this.breakpoint = breakpoint;
    }

    public final void run() {
        // The key comes from StringUtils.activityKey, the same helper the dock tasks use to build
        // dockFlags keys.
        XplodeCore.getInstance().docks.update(this.activity,
                StringUtils.activityKey(this.activity), this.breakpoint, true);
    }
}
