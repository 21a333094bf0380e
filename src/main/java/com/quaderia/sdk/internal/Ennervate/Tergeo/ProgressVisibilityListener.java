package com.quaderia.sdk.internal.Ennervate.Tergeo;

/**
 * Hides the progress view once the progress animator ends.
 */
final class ProgressVisibilityListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{

    final Orchideous presenter;

    ProgressVisibilityListener(Orchideous promotionPresenter)
    {
        super();
        presenter = promotionPresenter;
    }

    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
    {
        super.onAnimationEnd(animator);
        presenter.updateProgressVisibility();
    }
}
