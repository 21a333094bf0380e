package com.quaderia.sdk.internal.ui.grid;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.ViewUtils;

/**
 * At the first layout, when the pager's size is known, builds the tiles and loads their icons.
 */
final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GridPresenter grid;
    final boolean restored;

    GridLayoutListener(GridPresenter grid, boolean restored) {
        this.grid = grid;
        this.restored = restored;
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once, since global layout fires repeatedly and the tiles must be built only
        // once.
        ViewUtils.removeGlobalLayoutListener(grid.layout.root, this);
        GridPresenter.setupAdapter(grid);
        // The pager has pages only after setupAdapter, so the saved page is applied here.
        grid.layout.pager.setCurrentItem(grid.selectedPage);
        // Runs after setupAdapter, since loadImages walks grid.items.
        GridPresenter.loadImages(grid);
    }
}
