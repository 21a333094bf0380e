package com.quaderia.sdk.internal.Ennervate.Tergeo;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    final Orchideous appWall;

    ClickListener(Orchideous appWall) {
        this.appWall = appWall;
    }

    /**
     * Every click resolves the same app held by the wall, whichever view was tapped.
     */
    public final void onClick(View view) {
        this.appWall.activity.resolveAppClick(this.appWall.promotion.target);
    }
}
