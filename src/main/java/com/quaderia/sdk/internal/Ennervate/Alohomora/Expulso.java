package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.view.View;

/**
 * A tap that closes the grid (the header's close mark).
 */
final class Expulso implements View.OnClickListener {
    final Incarcerous grid;

    Expulso(Incarcerous grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.Tergeo();
    }
}
