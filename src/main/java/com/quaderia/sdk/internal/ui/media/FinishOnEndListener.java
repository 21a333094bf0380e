package com.quaderia.sdk.internal.ui.media;

/**
 * Closes the activity once the slide-out animation from dismiss() ends.
 */
final class FinishOnEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{

    final MediaPresenter presenter;

    FinishOnEndListener(MediaPresenter presenter)
    {
        super();
        this.presenter = presenter;
    }

    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
    {
        // The activity finishes only after the animation, so the layout is visibly moved off
        // screen first.
        presenter.activity.finish();
    }
}
