package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;

final class MediaDownloadTask implements Runnable {

    final Mobilicorpus owner;
    final Breakpoint breakpoint;
    final long delay;
    final boolean forced;

    MediaDownloadTask(final Mobilicorpus owner, final Breakpoint breakpoint, final long delay, final boolean forced) {
        this.owner = owner;
        this.breakpoint = breakpoint;
        this.delay = delay;
        this.forced = forced;
    }

    @Override
    public final void run() {
        // Casts the promotion to a media promotion, so this task must only be built for
        // breakpoints whose promotion is a media promotion.
        final com.quaderia.sdk.internal.network.requests.PromotionImpressionRequest command = new com.quaderia.sdk.internal.network.requests.PromotionImpressionRequest(breakpoint.Orchideous, (MediaPromotion) breakpoint.Flipendo, breakpoint.Alohomora, delay, forced);
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(command);
    }
}
