package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.quaderia.sdk.internal.Ennervate.Tergeo_2;

/**
 * Moves the bar's content down by the animated value while the bar slides.
 */
final class Imperio implements ValueAnimator.AnimatorUpdateListener {
    final Incarcerous grid;
    final Tergeo_2.Alohomora holder;

    Imperio(Incarcerous grid, Tergeo_2.Alohomora holder) {
        this.grid = grid;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.Orchideous.getLayoutParams();
        params.topMargin = ((Integer) animation.getAnimatedValue()).intValue();
        holder.Orchideous.setLayoutParams(params);
    }
}
