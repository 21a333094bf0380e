package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;

import java.util.Set;

public final class Mobilicorpus {
    /**
     * Each overload only queues a task on the shared executor and returns at once; the work runs
     * later.
     */
    public final void Alohomora(final Breakpoint targetBreakpoint, final long maxCacheSize, final Set<String> keepAliveMediaSet) {
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
                .execute(new BreakpointTask(this, targetBreakpoint, maxCacheSize, keepAliveMediaSet));
    }

    public final void Alohomora(final Breakpoint breakpoint, final long maxCacheSize, final boolean startFirstCached) {
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
                .execute(new MediaDownloadTask(this, breakpoint, maxCacheSize, startFirstCached));
    }

    public final void Alohomora(Breakpoint breakpoint, long maxCacheSize, boolean canSkip, String assetId, int assetType) {
        // The event for the breakpoint name is posted before the task is queued, so listeners see
        // it even if the task fails.
        com.quaderia.sdk.internal.EventBusHolder.getBus()
                .post(new com.quaderia.sdk.internal.events.BusEvents.PromotionDidClick(breakpoint.Orchideous));

        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
                .execute(new Protego(this, breakpoint, maxCacheSize, canSkip, assetId, false));
    }
}
