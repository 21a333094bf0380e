/*
 * MediaPresenter.dismiss uses it as the listener of the root's 200 ms slide down by the root's own
 * height. It only calls finish on the presenter's activity.
 */
package com.quaderia.sdk.internal.ui.media;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Closes the activity once the slide-out animation from dismiss() ends.
 */
final class FinishOnEndListener extends AnimatorListenerAdapter
{

    final MediaPresenter presenter;

    FinishOnEndListener(MediaPresenter presenter)
    {
        super();
        this.presenter = presenter;
    }

    public final void onAnimationEnd(Animator animator)
    {
        presenter.activity.finish();
    }
}
