package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.support.v4.view.ViewCompat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.quaderia.sdk.internal.Ennervate.Tergeo_2;

/**
 * Takes the bar off its hardware layer when its slide ends.
 */
final class Aparecium extends AnimatorListenerAdapter {
    final Incarcerous grid;
    final Tergeo_2.Alohomora holder;

    Aparecium(Incarcerous grid, Tergeo_2.Alohomora holder) {
        this.grid = grid;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewCompat.setLayerType(holder.Alohomora, ViewCompat.LAYER_TYPE_NONE, null);
    }
}
