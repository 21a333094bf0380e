/*
 * GridPresenter.onCreate sets this only when the footer link view exists; a tap passes the footer
 * bar's link to the activity's resolveLinkClick.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.view.View;

/**
 * A tap that opens the footer's link.
 */
final class FooterLinkClickListener implements View.OnClickListener {
    final GridPresenter grid;

    FooterLinkClickListener(GridPresenter grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.activity.resolveLinkClick(grid.gridPromotion.footerBar.link);
    }
}
