/*
 * Watches layout passes of the presenter's root until grid.adapter is non-null. It then
 * unregisters itself and calls setPageListener, so that happens once per registration.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.ViewUtils;

/**
 * Sets the page listener once the tiles exist.
 */
final class PageListenerSetup implements ViewTreeObserver.OnGlobalLayoutListener {
    final GridPresenter grid;

    PageListenerSetup(GridPresenter grid) {
        this.grid = grid;
    }

    @Override
    public void onGlobalLayout() {
        if (grid.adapter != null) {
            ViewUtils.removeGlobalLayoutListener(grid.layout.root, this);
            grid.setPageListener();
        }
    }
}
