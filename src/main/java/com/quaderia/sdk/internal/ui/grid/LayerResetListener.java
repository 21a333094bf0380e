/*
 * Sets the animated view's layer type back to LAYER_TYPE_NONE in onAnimationEnd, so the view does
 * not keep an offscreen layer after the animation is over.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Takes the view off its hardware layer when its animation ends.
 */
final class LayerResetListener extends AnimatorListenerAdapter {
    final GridPresenter grid;
    final View view;

    LayerResetListener(GridPresenter grid, View view) {
        this.grid = grid;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewCompat.setLayerType(view, ViewCompat.LAYER_TYPE_NONE, null);
    }
}
