package com.quaderia.sdk.internal.promo;

import android.app.Activity;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * This {@link Runnable} is responsible to set up the promotion dock for a breakpoint.
 */
public final class DockSetupTask implements Runnable {
    /**
     * Held strongly, unlike DockBuildTask's weak reference, for as long as this task is
     * referenced.
     */
    final Activity activity;
    final String name;
    final PromotionManager manager;

    public DockSetupTask(PromotionManager owner, Activity activity, String name) {
        manager = owner;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void run() {
        // A null breakpoint here leads to a server request or a request with no named breakpoints,
        // depending on preloadOnLaunch.
        Breakpoint breakpoint = manager.findAvailableBreakpoint(activity, name);

        XplodeCore core = XplodeCore.getInstance();
        // A key missing from dockFlags and one mapped to true both leave hasDockOnActivity false.
        Map<String, Boolean> weaks = core.docks.dockFlags;

        String hashActivity = StringUtils.activityKey(activity);
        // The dock flag is keyed by the activity hash plus the breakpoint name; it counts only
        // when an entry exists and is false.
        boolean hasDockOnActivity = weaks.containsKey(hashActivity + name) && !weaks.get(hashActivity + name);
        // Both branches with a known breakpoint set up the dock the same way; the flag check does
        // not change the outcome.
        if (breakpoint != null && hasDockOnActivity) {
            manager.setupDock(breakpoint, activity);
        } else if (breakpoint != null) {
            // Promotion specific to this breakpoint, set up the dock with it
            manager.setupDock(breakpoint, activity);
        } else if (!core.preloadOnLaunch) {
            // Request the breakpoint from the server for a dock
            Timber.i("Loading " + name
                    + " for a promotion dock.");

            // The value 3 passed with the name matches the response type PromotionLoadedTask
            // treats as "set up the dock with the loaded promotion".
            final Map<String, Integer> breakpoints = new HashMap<String, Integer>();
            breakpoints.put(name, 3);
            // Without preloadOnLaunch only this name is loaded; with it, a missing breakpoint
            // leads to a load with a null map, which covers all breakpoints.
            manager.loadBreakpoints(activity, breakpoints);
        } else if (breakpoint == null) {
            // No breakpoint available, request without specific breakpoints
            manager.loadBreakpoints(activity, null);
        } else {
            // Error on docking
            EventBusHolder.getBus()
                    .post(new BusEvents.PresentFailed(name,
                    PromotionPresentFailedReason.NO_PROMOTION));
        }
    }
}
