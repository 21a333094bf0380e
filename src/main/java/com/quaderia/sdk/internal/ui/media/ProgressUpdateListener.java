/*
 * Repaints the video's countdown ring on every frame of the progress animator.
 */
package com.quaderia.sdk.internal.ui.media;

import com.nineoldandroids.animation.ValueAnimator;
import com.quaderia.sdk.internal.views.CountdownRingDrawable;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MediaPresenter presenter;

    ProgressUpdateListener(MediaPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        CountdownRingDrawable drawable = presenter.progressDrawable;
        long position = presenter.views.video.getCurrentPosition();
        // The animator's own value is ignored and the remaining time comes from the player: a
        // total of 30000 with position 12000 gives 18000.
        drawable.remaining = drawable.total - position;
        presenter.progressDrawable.invalidateSelf();
    }
}
