package com.quaderia.sdk.internal.promo;

import android.app.Activity;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * This {@link Runnable} is responsible to present the promotion of a breakpoint,
 * falling back to the default breakpoint.
 */
public final class PresentBreakpointTask implements Runnable {
    final Activity activity;
    final String name;
    final PromotionManager manager;

    public PresentBreakpointTask(PromotionManager owner, String name, Activity activity) {
        manager = owner;
        this.name = name;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Timber.d("Requested present for breakpoint ["
                + name + "]");

        // The breakpoint may be null; the check below then decides whether to request it or fall
        // back to "_default".
        Breakpoint breakpoint = PromotionManager.findBreakpoint(activity, name);
        // When the named breakpoint presents, the task ends here.
        if (!PromotionManager.presentIfAvailable(manager, activity, name, breakpoint)) {
            // Without preload on launch, the named breakpoint is fetched with type 0 and the
            // "_default" breakpoint is never tried.
            if (!XplodeCore.getInstance().preloadOnLaunch) {
                final Map<String, Integer> breakpoints = new HashMap<String, Integer>();
                // The value 0 matches the response type PromotionLoadedTask presents once received.
                breakpoints.put(name, 0);
                manager.loadBreakpoints(activity, breakpoints);
            } else {
                // A breakpoint that exists but did not present is not requested again here.
                if (breakpoint == null) {
                    final Map<String, Integer> breakpoints = new HashMap<String, Integer>();
                    // The value 1 matches the response type PromotionLoadedTask only marks and
                    // never presents; it is requested only when a "_default" breakpoint is on hand
                    // to present meanwhile.
                    breakpoints.put(name, 1);
                    if (PromotionManager.findBreakpoint(activity, "_default") != null) {
                        manager.loadBreakpoints(activity, breakpoints);
                    }
                }

                Breakpoint defaultBreakpoint = PromotionManager.findBreakpoint(activity, "_default");
                // The default breakpoint is tried only after the named one failed to present.
                if (!PromotionManager.presentIfAvailable(manager, activity, "_default", defaultBreakpoint)) {
                    // This point is reached when neither the named nor the default breakpoint
                    // presented and no default exists. The named one is then fetched with type 0
                    // so it presents on arrival. If it was also missing, no type 1 request was
                    // made above, because there was no default.
                    if (defaultBreakpoint == null) {
                        final Map<String, Integer> breakpoints = new HashMap<String, Integer>();
                        breakpoints.put(name, 0);
                        manager.loadBreakpoints(activity, breakpoints);
                    } else {
                        // A default breakpoint that exists but cannot be presented ends in a
                        // NO_PROMOTION failure for the requested name.
                        EventBusHolder.getBus()
                                .post(new BusEvents.PresentFailed(name,
                                PromotionPresentFailedReason.NO_PROMOTION));
                    }
                }
            }
        }
    }
}
