/*
 * Moves a bar item's content during the slide animation built by createSlideAnimation, applying
 * each animated value as its top margin. The content's layout params must be FrameLayout params or
 * the cast fails.
 */
package com.quaderia.sdk.internal.ui.recommended;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.quaderia.sdk.internal.ui.BarBuilder;

final class TopMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RecommendedAppsPresenter presenter;
    final BarBuilder.Bar item;

    TopMarginUpdater(RecommendedAppsPresenter presenter, BarBuilder.Bar item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int margin = ((Integer) animation.getAnimatedValue()).intValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) item.content.getLayoutParams();
        // Only half the value is used: with an offset of 130 px, the margin goes from 0 to 65.
        layoutParams.setMargins(0, margin / 2, 0, 0);
        // Setting the params again makes the view lay itself out with the new margin.
        item.content.setLayoutParams(layoutParams);
    }
}
