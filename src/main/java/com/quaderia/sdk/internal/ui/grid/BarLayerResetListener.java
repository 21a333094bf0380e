/*
 * GridPresenter.createSlideAnimation attaches this to the bar's translation animator, so when the
 * slide ends the bar root's layer type goes back to none, undoing the hardware layer set before
 * the slide.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.support.v4.view.ViewCompat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.quaderia.sdk.internal.ui.BarBuilder;

/**
 * Takes the bar off its hardware layer when its slide ends.
 */
final class BarLayerResetListener extends AnimatorListenerAdapter {
    final GridPresenter grid;
    final BarBuilder.Bar holder;

    BarLayerResetListener(GridPresenter grid, BarBuilder.Bar holder) {
        this.grid = grid;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewCompat.setLayerType(holder.root, ViewCompat.LAYER_TYPE_NONE, null);
    }
}
