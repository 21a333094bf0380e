package com.quaderia.sdk.internal.Ennervate.Alohomora;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Closes the activity once the whole grid has slid out (by y).
 */
final class Oppugno extends AnimatorListenerAdapter {
    final Incarcerous grid;
    final float y;

    Oppugno(Incarcerous grid, float y) {
        this.grid = grid;
        this.y = y;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        grid.activity.finish();
        grid.activity.overridePendingTransition(0, 0);
    }
}
