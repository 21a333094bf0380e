package com.quaderia.sdk.internal.ui.grid;

import android.support.v4.view.ViewCompat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When the window has faded or the grid has slid in, takes the window off its hardware layer.
 */
final class WindowLayerResetListener extends AnimatorListenerAdapter {
    final GridPresenter grid;

    WindowLayerResetListener(GridPresenter grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This targets the decor view, so it clears the layer of the whole window, not just the
        // grid root.
        ViewCompat.setLayerType(grid.activity.getWindow().getDecorView(), ViewCompat.LAYER_TYPE_NONE, null);
    }
}
