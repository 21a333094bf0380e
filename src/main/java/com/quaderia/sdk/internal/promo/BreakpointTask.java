package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.network.requests.PromotionImpressionRequest;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.promo.model.Breakpoint;

import java.util.Set;

/**
 * Runnable that captures a breakpoint's name, promotion and enabled flag together with the given
 * timestamp and key set, and hands them to Tergeo.Alohomora() when run.
 */
final class BreakpointTask implements Runnable {
    final Mobilicorpus owner;
    final Breakpoint breakpoint;
    final long timestamp;
    final Set		 keys;

    BreakpointTask(Mobilicorpus owner, Breakpoint breakpoint, long timestamp, Set keys) {
        this.owner = owner;
        this.breakpoint = breakpoint;
        this.timestamp = timestamp;
        this.keys = keys;
    }

    @Override
    public final void run() {
        PromotionImpressionRequest	task;

        // Fields are read at run time, not at construction, so changes to the breakpoint made
        // before the task runs are included.
        task = new PromotionImpressionRequest(breakpoint.Orchideous,
                breakpoint.Flipendo,
                breakpoint.Alohomora,
                timestamp,
                keys);
        
        RequestQueue.getInstance()
            .add(task);
    }
}
