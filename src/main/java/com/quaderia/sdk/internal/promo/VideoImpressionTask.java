/*
 * Sends one impression for a media promotion, including whether its video was shown. Running it
 * builds the request from the breakpoint and adds it to the shared request queue.
 */
package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.network.requests.PromotionImpressionRequest;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;

final class VideoImpressionTask implements Runnable {

    final PromotionTracker owner;
    final Breakpoint breakpoint;
    final long time;
    final boolean video;

    VideoImpressionTask(final PromotionTracker owner, final Breakpoint breakpoint, final long time, final boolean video) {
        this.owner = owner;
        this.breakpoint = breakpoint;
        this.time = time;
        this.video = video;
    }

    @Override
    public final void run() {
        // The cast requires the breakpoint's promotion to be a MediaPromotion; any other type
        // throws ClassCastException when the executor runs the task. The breakpoint's marked flag
        // is sent along.
        final PromotionImpressionRequest command = new PromotionImpressionRequest(breakpoint.name, (MediaPromotion) breakpoint.promotion, breakpoint.marked, time, video);
        RequestQueue.getInstance().add(command);
    }
}
