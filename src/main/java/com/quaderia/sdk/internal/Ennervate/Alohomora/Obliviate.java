package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Before the first draw, slides the grid in from its side and dims the window; a restored grid
 * is shown as it is.
 */
final class Obliviate implements ViewTreeObserver.OnPreDrawListener {
    final Incarcerous grid;
    final boolean restored;

    Obliviate(Incarcerous grid, boolean restored) {
        this.grid = grid;
        this.restored = restored;
    }

    @Override
    public boolean onPreDraw() {
        grid.layout.Alohomora.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!restored) {
            int height = grid.layout.Alohomora.getHeight();
            ViewHelper.setTranslationY(grid.layout.Orchideous, grid.slideFromBottom ? height : -height);
            ViewPropertyAnimator.animate(grid.layout.Orchideous).setDuration(300L).setInterpolator(new DecelerateInterpolator())
                    .setListener(new Sectumsempra(grid)).translationY(0);
            grid.animateBackground(true);
            com.quaderia.sdk.internal.EventBusHolder.getBus().post(new com.quaderia.sdk.internal.events.BusEvents.PromotionDidOpen(
                    grid.activity.getBreakpoint().Orchideous));
        }
        return true;
    }
}
