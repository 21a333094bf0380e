package com.quaderia.sdk.internal.ui.interstitial;

final class FinishOnEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final InterstitialPresenter holder;

    FinishOnEndListener(InterstitialPresenter levicorpus) {
        this.holder = levicorpus;
    }

    /**
     * Finishes the host once the animation ends.
     */
    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator alohomora) {
        this.holder.activity.finish();
    }
}
