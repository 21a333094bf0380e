package com.quaderia.sdk.internal.ui.media;

/**
 * Hides the progress view once the progress animator ends.
 */
final class ProgressVisibilityListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{

    final MediaPresenter presenter;

    ProgressVisibilityListener(MediaPresenter presenter)
    {
        super();
        this.presenter = presenter;
    }

    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
    {
        super.onAnimationEnd(animator);
        presenter.updateProgressVisibility();
    }
}
