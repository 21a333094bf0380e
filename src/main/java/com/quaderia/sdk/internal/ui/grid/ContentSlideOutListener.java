/*
 * GridPresenter.onBackPressed attaches this to the content's slide when sliding from the bottom;
 * when the slide ends it finishes the activity and passes 0, 0 so no closing transition plays.
 */
package com.quaderia.sdk.internal.ui.grid;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Closes the activity once the grid has slid out (by y).
 */
final class ContentSlideOutListener extends AnimatorListenerAdapter {
    final GridPresenter grid;
    final float y;

    ContentSlideOutListener(GridPresenter grid, float y) {
        this.grid = grid;
        this.y = y;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        grid.activity.finish();
        grid.activity.overridePendingTransition(0, 0);
    }
}
