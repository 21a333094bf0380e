package com.quaderia.sdk.internal.Ennervate.Alohomora;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Gives the window the animated dim colour.
 */
final class Mobilicorpus implements ValueAnimator.AnimatorUpdateListener {
    final Incarcerous grid;

    Mobilicorpus(Incarcerous grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        grid.activity.getWindow().getDecorView().setBackgroundColor(((Integer) animation.getAnimatedValue()).intValue());
    }
}
