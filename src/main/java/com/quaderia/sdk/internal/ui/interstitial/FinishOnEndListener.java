package com.quaderia.sdk.internal.ui.interstitial;

final class FinishOnEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final InterstitialPresenter holder;

    FinishOnEndListener(InterstitialPresenter presenter) {
        this.holder = presenter;
    }

    /**
     * Finishes the host once the animation ends.
     */
    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        this.holder.activity.finish();
    }
}
