/*
 * Click handler shared by a card's cover image and its action button. Each click passes the app's
 * target and the card position to the activity's resolveAppClick, which decides what happens.
 */
package com.quaderia.sdk.internal.views.recommended_apps;

import android.view.View;

import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.promotion.PromotionActivity;

final class AppClickListener implements View.OnClickListener {

  final RecommendedAppView owner;
  final PromotionActivity activity;
  final RecommendedAppsPromotion.RecommendedApp app;
  /**
   * The position given to RecommendedAppView.bind, forwarded unchanged.
   */
  final int position;

  AppClickListener(final RecommendedAppView owner, final PromotionActivity activity, final RecommendedAppsPromotion.RecommendedApp app, final int position) {
    this.owner = owner;
    this.activity = activity;
    this.app = app;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    activity.resolveAppClick(app.target, position);
  }
}
