/*
 * On a click, passes the presenter's promotion target to its activity's resolveAppClick.
 */
package com.quaderia.sdk.internal.ui.media;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    final MediaPresenter appWall;

    ClickListener(MediaPresenter presenter) {
        this.appWall = presenter;
    }

    public final void onClick(View view) {
        this.appWall.activity.resolveAppClick(this.appWall.promotion.target);
    }
}
