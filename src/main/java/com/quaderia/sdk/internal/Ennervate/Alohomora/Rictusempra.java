package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.view.View;

/**
 * A tap that opens the footer's link.
 */
final class Rictusempra implements View.OnClickListener {
    final Incarcerous grid;

    Rictusempra(Incarcerous grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.activity.resolveLinkClick(grid.gridPromotion.footerBar.link);
    }
}
