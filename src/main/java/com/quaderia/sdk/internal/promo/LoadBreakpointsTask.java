package com.quaderia.sdk.internal.promo;

import android.content.Context;

import java.util.Map;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.network.requests.LoadPromotionRequest;

/**
 * Queues the load of the breakpoints of the map (name to response type), or of all of them for a
 * null map, announcing each named load.
 */
final class LoadBreakpointsTask implements Runnable {
    final PromotionManager manager;
    final Map breakpoints;
    final Context context;

    LoadBreakpointsTask(PromotionManager manager, Map breakpoints, Context context) {
        this.manager = manager;
        this.breakpoints = breakpoints;
        this.context = context;
    }

    @Override
    public final void run() {
        // A null map means load every breakpoint, and no PromotionWillLoad events are posted then.
        if (breakpoints != null) {
            for (Object name : breakpoints.keySet()) {
                // One event per requested name, all posted before the request is queued.
                EventBusHolder.getBus()
                        .post(new BusEvents.PromotionWillLoad((String) name));
            }
        }
        RequestQueue.getInstance()
                .add(new LoadPromotionRequest(breakpoints, context));
    }
}
