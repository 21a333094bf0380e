package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.ViewUtils;

/**
 * At the first layout, when the pager's size is known, builds the tiles and loads their icons.
 */
final class Incendio implements ViewTreeObserver.OnGlobalLayoutListener {
    final Incarcerous grid;
    final boolean restored;

    Incendio(Incarcerous grid, boolean restored) {
        this.grid = grid;
        this.restored = restored;
    }

    @Override
    public void onGlobalLayout() {
        ViewUtils.removeGlobalLayoutListener(grid.layout.Alohomora, this);
        Incarcerous.setupAdapter(grid);
        grid.layout.Reducio.setCurrentItem(grid.selectedPage);
        Incarcerous.loadImages(grid);
    }
}
