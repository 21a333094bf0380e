package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;

import java.util.Set;

public final class PromotionTracker {
    /**
     * Each overload only queues a task on the shared executor and returns at once; the work runs
     * later.
     */
    public final void trackImpression(final Breakpoint breakpoint, final long time, final Set<String> ids) {
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
                .execute(new ImpressionTask(this, breakpoint, time, ids));
    }

    public final void trackVideoImpression(final Breakpoint breakpoint, final long time, final boolean video) {
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
                .execute(new VideoImpressionTask(this, breakpoint, time, video));
    }

    public final void trackClick(Breakpoint breakpoint, long time, boolean targetValid, String target, int position) {
        // The event for the breakpoint name is posted before the task is queued, so listeners see
        // it even if the task fails.
        com.quaderia.sdk.internal.EventBusHolder.getBus()
                .post(new com.quaderia.sdk.internal.events.BusEvents.PromotionDidClick(breakpoint.name));

        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
                .execute(new ClickTrackTask(this, breakpoint, time, targetValid, target, false));
    }
}
