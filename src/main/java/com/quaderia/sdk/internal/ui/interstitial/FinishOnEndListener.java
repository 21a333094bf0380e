/*
 * Animation listener that finishes the interstitial presenter's activity when the animation ends.
 * The presenter is kept in the field named holder.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class FinishOnEndListener extends AnimatorListenerAdapter {
    final InterstitialPresenter holder;

    FinishOnEndListener(InterstitialPresenter presenter) {
        this.holder = presenter;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.holder.activity.finish();
    }
}
