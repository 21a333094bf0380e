/*
 * GridPresenter.onCreate sets this on the featured app view; a tap hands the promotion's own
 * target to the activity's resolveAppClick.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.view.View;

/**
 * A tap that opens the featured app.
 */
final class FeaturedAppClickListener implements View.OnClickListener {
    final GridPresenter grid;

    FeaturedAppClickListener(GridPresenter grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.activity.resolveAppClick(grid.gridPromotion.target);
    }
}
