/*
 * When the progress animator ends, this asks the presenter to update progress visibility.
 * VideoCompletionListener makes the same call when playback completes, so either ending refreshes
 * it.
 */
package com.quaderia.sdk.internal.ui.media;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ProgressVisibilityListener extends AnimatorListenerAdapter
{

    final MediaPresenter presenter;

    ProgressVisibilityListener(MediaPresenter presenter)
    {
        super();
        this.presenter = presenter;
    }

    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        presenter.updateProgressVisibility();
    }
}
