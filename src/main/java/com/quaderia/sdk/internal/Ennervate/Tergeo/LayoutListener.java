package com.quaderia.sdk.internal.Ennervate.Tergeo;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.ViewUtils;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Orchideous appWall;

    LayoutListener(Orchideous appWall) {
        this.appWall = appWall;
    }

    /**
     * Removes itself before acting so the layout work runs once, not on every later layout pass.
     */
    public final void onGlobalLayout() {
        ViewUtils.removeGlobalLayoutListener(this.appWall.views.Alohomora, this);
        this.appWall.loadImage();
    }
}
