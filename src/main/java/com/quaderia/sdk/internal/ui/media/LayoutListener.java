/*
 * Waits for a global layout pass of the presenter's root view, then has the presenter load its
 * image.
 */
package com.quaderia.sdk.internal.ui.media;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.ViewUtils;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediaPresenter appWall;

    LayoutListener(MediaPresenter presenter) {
        this.appWall = presenter;
    }

    public final void onGlobalLayout() {
        // Removing itself first means later layout passes do not load the image again.
        ViewUtils.removeGlobalLayoutListener(this.appWall.views.root, this);
        this.appWall.loadImage();
    }
}
