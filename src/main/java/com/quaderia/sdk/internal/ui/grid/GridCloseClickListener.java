package com.quaderia.sdk.internal.ui.grid;

import android.view.View;

/**
 * A tap that closes the grid (the header's close mark).
 */
final class GridCloseClickListener implements View.OnClickListener {
    final GridPresenter grid;

    GridCloseClickListener(GridPresenter grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        // Closes through the same path as the back key, so the closing animation runs only once.
        grid.onBackPressed();
    }
}
