package com.quaderia.sdk.internal.promo;

import android.content.Context;

import java.util.Map;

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
        if (breakpoints != null) {
            for (Object name : breakpoints.keySet()) {
                com.quaderia.sdk.internal.EventBusHolder.getBus()
                        .post(new com.quaderia.sdk.internal.events.BusEvents.PromotionWillLoad((String) name));
            }
        }
        com.quaderia.sdk.internal.network.RequestQueue.getInstance()
                .add(new com.quaderia.sdk.internal.network.requests.LoadPromotionRequest(breakpoints, context));
    }
}
