package com.quaderia.sdk.internal.Ennervate.Orchideous;

final class FinishOnEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final Levicorpus holder;

    FinishOnEndListener(Levicorpus levicorpus) {
        this.holder = levicorpus;
    }

    /**
     * Finishes the host once the animation ends.
     */
    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator alohomora) {
        this.holder.Alohomora.finish();
    }
}
