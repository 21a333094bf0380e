/*
 * Runnable that turns a click on a breakpoint's promotion into a PromotionClickRequest and adds it
 * to the shared RequestQueue, passing on the time, the target, its validity and the video flag.
 */
package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.network.requests.PromotionClickRequest;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;

 public final class ClickTrackTask implements Runnable {
    final Breakpoint breakpoint;
    final long time;
    final boolean targetValid;
    final String target;
    final boolean video;
    final PromotionTracker owner;

    public ClickTrackTask(PromotionTracker owner, Breakpoint breakpoint, long time, boolean targetValid, String target, boolean video) {
        this.owner = owner;
        this.breakpoint = breakpoint;
        this.time = time;
        this.targetValid = targetValid;
        this.target = target;
        this.video = video;
    }

    @Override
    public final void run() {
        // The breakpoint's name, promotion and marked flag are read when run executes, not when
        // the task is built, so any change to that breakpoint in between is sent.
        final PromotionClickRequest run = new PromotionClickRequest(breakpoint.name,
                breakpoint.promotion, breakpoint.marked, time, targetValid, target, video);

        RequestQueue.getInstance().add(run);
    }
}
