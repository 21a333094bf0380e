/*
 * Runs when a dock is tapped, reaching the manager and activity through the tap listener's setup
 * task and the placement through the tap listener itself.
 */
package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.internal.promo.PromotionManager;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.promo.model.Breakpoint;

/**
 * Presents the promotion of a tapped dock. When no breakpoint matches, it posts a present-failed
 * event with NO_PROMOTION instead.
 */
final class PromotionPresentTask implements Runnable {
    final DockTapListener tapListener;

    PromotionPresentTask(DockTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public final void run() {
        PromotionManager manager = this.tapListener.setupTask.core.promotionManager;
        Activity activity = this.tapListener.setupTask.activity;
        String placement = this.tapListener.breakpoint;
        // The static lookup takes the activity and placement name, and null means nothing can be
        // shown for that placement.
        Breakpoint breakpoint = PromotionManager.findAvailableBreakpoint(activity, placement);
        if (breakpoint != null) {
            manager.presentPromotion(activity, breakpoint, true);
        } else {
            // Reported through the shared bus, where XplodeListenerRelay.onPromotionLoadFailed
            // picks it up and notifies every listener on the main thread.
            EventBusHolder.getBus().post(new BusEvents.PresentFailed(placement, PromotionPresentFailedReason.NO_PROMOTION));
        }
    }
}
