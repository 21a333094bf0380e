package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.support.v4.view.ViewPager;

/**
 * Keeps the selected page and counts its tiles as shown.
 */
final class Crucio extends ViewPager.SimpleOnPageChangeListener {
    final Incarcerous grid;

    Crucio(Incarcerous grid) {
        this.grid = grid;
    }

    @Override
    public void onPageSelected(int position) {
        grid.selectedPage = position;
        grid.updateShownCount(position);
    }
}
