/*
 * Runs on the main thread after presentPromotion queues it, to open the promotion screen for one
 * breakpoint. It first asks the client listener relay whether to go ahead; a refusal is logged to
 * analytics as "client_reject" and posted as a cancellation. Otherwise it builds an intent with
 * the breakpoint and origin activity key, adds continuation extras when this activity's dock
 * already shows the same breakpoint, posts a will-open event, starts any video preload and
 * launches the activity.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;
import android.content.Intent;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.ui.dock.Dock;
import com.quaderia.sdk.internal.ui.dock.PromotionDocks;
import com.quaderia.sdk.internal.utils.StringUtils;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.Map;

import timber.log.Timber;

final class PromotionPresentTask implements Runnable {
    final PromotionManager manager;
    final Breakpoint breakpoint;
    final Activity activity;

    PromotionPresentTask(final PromotionManager manager, final Breakpoint breakpoint, final Activity activity) {
        this.manager = manager;
        this.breakpoint = breakpoint;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!XplodeCore.getInstance().listenerRelay.checkPromotionPresent(breakpoint.name)) {
            Timber.i("Promotion for " + breakpoint + " canceled.");
            PromotionManager.reportNoPromotion(breakpoint.name, breakpoint.settings.tracking, "client_reject");
            EventBusHolder.getBus().post(new BusEvents.PresentCancelled(breakpoint.name));
            return;
        }

        // ALL CLEAR, show promotion
        Timber.i("Showing " + breakpoint + ".");
        final Intent promoIntent = new Intent(activity, PromotionActivity.class);
        final PromotionDocks docks = XplodeCore.getInstance().docks;
        final Dock current = (Dock) docks.docks.get(StringUtils.activityKey(activity));
        // True only when the dock stored under this activity's key belongs to a breakpoint with
        // the same name; a dock for "level_end" while presenting "level_end" gives true.
        final boolean inPromo = current != null && current.breakpoint != null && current.breakpoint.name.equals(breakpoint.name);
        if (inPromo) {
            // but wait, set extras for "continued" promotion
            final Dock topPromo = XplodeCore.getInstance().docks.getDock(activity);
            final Map presentTimes = XplodeCore.getInstance().docks.shownAt;
            final String activityKey = StringUtils.activityKey(activity);
            // Falls back to the current time when no shown time was recorded for this activity
            // key.
            final long presentTime = presentTimes.containsKey(activityKey) ? (Long) presentTimes.get(activityKey) : System.currentTimeMillis();
            promoIntent.putExtra("p_present", presentTime);
            promoIntent.putExtra("has_p", true);
            promoIntent.putExtra("p_top", topPromo.top);
        }
        promoIntent.putExtra("c_activity", StringUtils.activityKey(activity));
        promoIntent.putExtra("p", breakpoint);
        promoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        EventBusHolder.getBus().post(new BusEvents.PromotionWillOpen(breakpoint.name));
        // Queues a download only for a media promotion on Wi-Fi or a fast mobile network whose
        // video is neither cached nor pending.
        manager.startVideoDownloadIfNeeded(activity, breakpoint.name, breakpoint.promotion);
        activity.startActivity(promoIntent);
        // Zero for both resources turns off the enter and exit animations.
        activity.overridePendingTransition(0, 0);
    }
}
