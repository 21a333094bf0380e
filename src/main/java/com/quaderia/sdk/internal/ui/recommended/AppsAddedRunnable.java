/*
 * Appends a freshly loaded page of recommended apps to the adapter; the presenter posts it through
 * runOnUiThread after parsing a page. It binds the adapter's loading view to the page's first app,
 * adds the page, then refreshes the list.
 */
package com.quaderia.sdk.internal.ui.recommended;

import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppView;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.List;

final class AppsAddedRunnable implements Runnable {
    final RecommendedAppsAdapter adapter;
    final RecommendedAppsPromotion promotion;
    final List apps;

    AppsAddedRunnable(RecommendedAppsAdapter adapter, RecommendedAppsPromotion promotion, List apps) {
        this.adapter = adapter;
        this.promotion = promotion;
        this.apps = apps;
    }

    @Override
    public final void run() {
        // When the last page has loaded (page index plus 1 equals the page count), the adapter's
        // hasMore flag is turned off.
        if (promotion.currentPage + 1 == promotion.pageCount) {
            adapter.hasMore = false;
        }

        // apps must hold at least one entry, because get(0) throws IndexOutOfBoundsException on an
        // empty list.
        RecommendedAppsPromotion.RecommendedApp recommendedApp = (RecommendedAppsPromotion.RecommendedApp) apps.get(0);
        RecommendedAppView listener = adapter.loadingView;
        PromotionActivity activity = adapter.activity;
        adapter.activity.getBreakpoint();
        long token = adapter.timestamp;
        // The size is read before addAll, so it is the position the first new app will take; with
        // 10 apps listed, bind gets 10.
        listener.bind(activity, recommendedApp, adapter.apps.size());
        adapter.apps.addAll(apps);
        adapter.notifyDataSetChanged();
    }
}
