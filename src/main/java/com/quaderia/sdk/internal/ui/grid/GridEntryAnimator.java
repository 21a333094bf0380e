/*
 * GridPresenter.onCreate registers this as a pre-draw listener. By then the root has its height,
 * so the content can be placed one full height off screen and animated back to zero over 300 ms.
 * The dim fades in at the same time and an open event is posted.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;

/**
 * Before the first draw, slides the grid in from its side and dims the window; a restored grid
 * is shown as it is.
 */
final class GridEntryAnimator implements ViewTreeObserver.OnPreDrawListener {
    final GridPresenter grid;
    final boolean restored;

    GridEntryAnimator(GridPresenter grid, boolean restored) {
        this.grid = grid;
        this.restored = restored;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first so that it runs on the first pre-draw only; returning
        // true lets that frame draw.
        grid.layout.root.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!restored) {
            int height = grid.layout.root.getHeight();
            // From the bottom the content starts at +height, otherwise at -height; for example, a
            // height of 800 gives 800 or -800.
            ViewHelper.setTranslationY(grid.layout.content, grid.slideFromBottom ? height : -height);
            ViewPropertyAnimator.animate(grid.layout.content).setDuration(300L).setInterpolator(new DecelerateInterpolator())
                    .setListener(new WindowLayerResetListener(grid)).translationY(0);
            grid.animateBackground(true);
            EventBusHolder.getBus().post(new BusEvents.PromotionDidOpen(
                    grid.activity.getBreakpoint().name));
        }
        return true;
    }
}
