/*
 * Runnable that turns a breakpoint and a set of shown ids into a PromotionImpressionRequest and
 * adds it to the shared RequestQueue.
 */
package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.network.requests.PromotionImpressionRequest;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.promo.model.Breakpoint;

import java.util.Set;

/**
 * Queues an impression request with a breakpoint's name, promotion and marked flag, the given
 * time and the ids shown.
 */
final class ImpressionTask implements Runnable {
    final PromotionTracker owner;
    final Breakpoint breakpoint;
    final long time;
    final Set		 ids;

    ImpressionTask(PromotionTracker owner, Breakpoint breakpoint, long time, Set ids) {
        this.owner = owner;
        this.breakpoint = breakpoint;
        this.time = time;
        this.ids = ids;
    }

    @Override
    public final void run() {
        PromotionImpressionRequest	task;

        // The id set is passed as given and becomes the ids array of the request body. The
        // breakpoint's name, promotion and flag are read only when run executes.
        task = new PromotionImpressionRequest(breakpoint.name,
                breakpoint.promotion,
                breakpoint.marked,
                time,
                ids);
        
        RequestQueue.getInstance()
            .add(task);
    }
}
