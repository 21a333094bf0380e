package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.internal.promo.Flipendo;
import com.quaderia.sdk.internal.promo.model.Breakpoint;

/**
 * Presents a promotion for a placement. When no breakpoint matches, it posts a load-failed event
 * with NO_PROMOTION instead.
 */
final class PromotionPresentTask implements Runnable {
    final Sectumsempra task;

    PromotionPresentTask(Sectumsempra task) {
        this.task = task;
    }

    public final void run() {
        Flipendo flipendo = this.task.Tergeo.pack.Flipendo_3;
        Activity activity = this.task.Tergeo.activity;
        String placement = this.task.Orchideous;
        Breakpoint breakpoint = Flipendo.Orchideous(activity, placement);
        if (breakpoint != null) {
            flipendo.presentPromotion(activity, breakpoint, true);
        } else {
            Incendio.Alohomora().post(new com.quaderia.sdk.internal.events.BusEvents.PresentFailed(placement, PromotionPresentFailedReason.NO_PROMOTION));
        }
    }
}
