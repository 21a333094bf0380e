package com.quaderia.sdk.internal.ui.grid;

import android.support.v4.view.ViewPager;

/**
 * Keeps the selected page and counts its tiles as shown.
 */
final class GridPageListener extends ViewPager.SimpleOnPageChangeListener {
    final GridPresenter grid;

    GridPageListener(GridPresenter grid) {
        this.grid = grid;
    }

    @Override
    public void onPageSelected(int position) {
        // The layout listener reads selectedPage when the pager is first filled.
        grid.selectedPage = position;
        grid.updateShownCount(position);
    }
}
