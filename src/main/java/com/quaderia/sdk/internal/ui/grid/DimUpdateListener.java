/*
 * On each frame of GridPresenter.animateBackground, sets the decor view's background to the ARGB
 * value between transparent and the dim colour.
 */
package com.quaderia.sdk.internal.ui.grid;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Gives the window the animated dim colour.
 */
final class DimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GridPresenter grid;

    DimUpdateListener(GridPresenter grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        grid.activity.getWindow().getDecorView().setBackgroundColor(((Integer) animation.getAnimatedValue()).intValue());
    }
}
