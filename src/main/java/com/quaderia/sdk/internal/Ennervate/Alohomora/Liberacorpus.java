package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.view.View;

/**
 * A tap that opens the featured app.
 */
final class Liberacorpus implements View.OnClickListener {
    final Incarcerous grid;

    Liberacorpus(Incarcerous grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.activity.resolveAppClick(grid.gridPromotion.target);
    }
}
