package com.quaderia.sdk.internal.Ennervate.Tergeo;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Called on every animator frame. It redraws the remaining-time indicator from the real video
 * position.
 */
final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final Orchideous presenter;

    ProgressUpdateListener(Orchideous promotionPresenter) {
        presenter = promotionPresenter;
    }

    public final void onAnimationUpdate(ValueAnimator glisseo) {
        com.quaderia.sdk.internal.views.Tergeo drawable = presenter.progressDrawable;
        long l = presenter.views.Prior_Incantato.getCurrentPosition();
        // Remaining time equals total minus current position. For example, 30000 − 12000 leaves
        // 18000 ms.
        drawable.Orchideous = drawable.Alohomora - l;
        // The drawable must be invalidated because changing the field alone does not trigger a
        // redraw.
        presenter.progressDrawable.invalidateSelf();
    }
}
