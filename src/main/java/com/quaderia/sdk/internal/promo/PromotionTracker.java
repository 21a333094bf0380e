/*
 * Records promotion events by handing each one to the background task executor, so the caller only
 * queues the work. Impressions go to ImpressionTask, video impressions go to VideoImpressionTask,
 * and clicks go to ClickTrackTask. A click is also announced on the event bus first.
 */
package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import java.util.Set;

public final class PromotionTracker {
    public final void trackImpression(final Breakpoint breakpoint, final long time, final Set<String> ids) {
        TaskExecutor.getInstance()
                .execute(new ImpressionTask(this, breakpoint, time, ids));
    }

    public final void trackVideoImpression(final Breakpoint breakpoint, final long time, final boolean video) {
        TaskExecutor.getInstance()
                .execute(new VideoImpressionTask(this, breakpoint, time, video));
    }

    public final void trackClick(Breakpoint breakpoint, long time, boolean targetValid, String target, int position) {
        // Posted on the caller's thread before the tracking task is queued, so bus listeners learn
        // of the click without waiting for the executor.
        EventBusHolder.getBus()
                .post(new BusEvents.PromotionDidClick(breakpoint.name));

        TaskExecutor.getInstance()
                .execute(new ClickTrackTask(this, breakpoint, time, targetValid, target, false));
    }
}
