package com.quaderia.sdk.internal.Ennervate.Prior_Incantato;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.quaderia.sdk.internal.Ennervate.Tergeo_2;

/**
 * Applies the animated margin value to the item header while it slides.
 */
final class TopMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RecommendedAppsPresenter presenter;
    final Tergeo_2.Alohomora item;

    TopMarginUpdater(RecommendedAppsPresenter presenter, Tergeo_2.Alohomora item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int margin = ((Integer) animation.getAnimatedValue()).intValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) item.Orchideous.getLayoutParams();
        // Only half the value goes to the top margin; 130 animates the margin 65.
        layoutParams.setMargins(0, margin / 2, 0, 0);
        item.Orchideous.setLayoutParams(layoutParams);
    }
}
