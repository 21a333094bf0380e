package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.ViewUtils;

/**
 * Sets the page listener once the tiles exist.
 */
final class Reducio implements ViewTreeObserver.OnGlobalLayoutListener {
    final Incarcerous grid;

    Reducio(Incarcerous grid) {
        this.grid = grid;
    }

    @Override
    public void onGlobalLayout() {
        if (grid.adapter != null) {
            ViewUtils.removeGlobalLayoutListener(grid.layout.Alohomora, this);
            grid.setPageListener();
        }
    }
}
