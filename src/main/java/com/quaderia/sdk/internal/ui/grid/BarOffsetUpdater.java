/*
 * Runs alongside the bar's translation in GridPresenter.createSlideAnimation and writes each
 * animated integer into the content's top margin, so the content shifts inside the bar as it
 * moves.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.quaderia.sdk.internal.ui.BarBuilder;

/**
 * Moves the bar's content down by the animated value while the bar slides.
 */
final class BarOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final GridPresenter grid;
    final BarBuilder.Bar holder;

    BarOffsetUpdater(GridPresenter grid, BarBuilder.Bar holder) {
        this.grid = grid;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.content.getLayoutParams();
        // The value is an Integer because the animator is built with ValueAnimator.ofInt, and
        // setting the params back makes the new margin take effect.
        params.topMargin = ((Integer) animation.getAnimatedValue()).intValue();
        holder.content.setLayoutParams(params);
    }
}
