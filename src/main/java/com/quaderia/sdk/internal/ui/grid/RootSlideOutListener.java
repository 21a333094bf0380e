package com.quaderia.sdk.internal.ui.grid;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Closes the activity once the whole grid has slid out (by y).
 */
final class RootSlideOutListener extends AnimatorListenerAdapter {
    final GridPresenter grid;
    final float y;

    RootSlideOutListener(GridPresenter grid, float y) {
        this.grid = grid;
        this.y = y;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        grid.activity.finish();
        // Called right after finish with 0, 0 to suppress the system exit animation, since the
        // grid has already slid out.
        grid.activity.overridePendingTransition(0, 0);
    }
}
