/*
 * Attaches a fresh dock to an activity for a placement and then queues that dock's setup in the
 * background. An empty placement is normalized to "_default". Any dock already keyed to the
 * activity is dropped, a tap listener is built with the device's scaled touch slop, and the new
 * Dock is stored in the core's dock map under the activity key. Only then is a DockSetupTask
 * handed to the shared executor.
 */
package com.quaderia.sdk.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.quaderia.sdk.internal.ui.dock.Dock;
import com.quaderia.sdk.internal.ui.dock.PromotionDocks;
import com.quaderia.sdk.internal.promo.PromotionManager;
import com.quaderia.sdk.internal.promo.DockSetupTask;
import com.quaderia.sdk.internal.utils.StringUtils;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

final class PromotionSetupTask implements Runnable {
    final Activity activity;
    final boolean show;
    final int position;
    final XplodeCore core;
    final String placement;

    PromotionSetupTask(XplodeCore core, String placement, Activity activity, boolean show, int position) {
        this.core = core;
        this.placement = placement;
        this.activity = activity;
        this.show = show;
        this.position = position;
    }

    public final void run() {
        String placementKey;
        // Null and empty placements both become "_default", so the tap listener, dock and setup
        // task never get an empty key.
        if (TextUtils.isEmpty(this.placement)) {
            placementKey = "_default";
        } else {
            placementKey = this.placement;
        }
        PromotionDocks docks = this.core.docks;
        Activity activity = this.activity;
        Dock existing = (Dock) docks.docks.get(StringUtils.activityKey(activity));
        // Compares the existing breakpoint's name against the raw placement, not the normalized
        // key.
        boolean placementChanged = existing != null && existing.breakpoint != null && !existing.breakpoint.name.equals(this.placement);
        if (placementChanged) {
            this.core.docks.remove(StringUtils.activityKey(this.activity));
        }
        DockTapListener tapListener = new DockTapListener(this, ViewConfiguration.get(this.activity).getScaledTouchSlop(), placementKey);
        String activityId = StringUtils.activityKey(activity);
        // Removing before putting keeps at most one dock per activity key.
        docks.remove(activityId);
        Dock holder = new Dock(activity.getApplicationContext(), this.show, tapListener, placementKey, this.position);
        docks.docks.put(activityId, holder);
        PromotionManager manager = this.core.promotionManager;
        // Queued only after the new dock is in the map, and runs on the executor rather than on
        // this thread.
        TaskExecutor.getInstance().execute(new DockSetupTask(manager, activity, placementKey));
    }
}
