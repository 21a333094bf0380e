package com.quaderia.sdk.internal.Ennervate.Tergeo;

import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.quaderia.sdk.dependencies.Tergeo.Tergeo.Alohomora_2;

/**
 * Runs once before the first draw, when the layout height is known.
 */
final class PreDrawHandler implements ViewTreeObserver.OnPreDrawListener {

    final Orchideous presenter;

    PreDrawHandler(Orchideous promotionPresenter) {
        presenter = promotionPresenter;
    }

    public final boolean onPreDraw() {
        // The listener is removed first so that the animation runs only once.
        presenter.views.Alohomora.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!presenter.isVideo) {
            // slide the layout in from below
            Alohomora_2.Prior_Incantato(presenter.views.Alohomora, 2 * presenter.views.Alohomora.getHeight());
            // A type 2 layer is used while animating. FadeInEndListener resets it to 0 afterwards.
            com.quaderia.sdk.dependencies.v4.view.Erecto.Alohomora(presenter.views.Alohomora, 2, null);
            // Slides the layout up to 0 over 250 ms, slowing down as it arrives.
            com.quaderia.sdk.dependencies.Tergeo.Tergeo.Orchideous.Alohomora(presenter.views.Alohomora).Alohomora(250L).Alohomora(new DecelerateInterpolator()).Orchideous(0.0F).Alohomora(new FadeInEndListener(this));
        } else {
            // Video promotions skip the slide-in and report the event right away.
            com.quaderia.sdk.internal.Incendio.Alohomora().Tergeo(new com.quaderia.sdk.internal.Orchideous.Flipendo.Conjunctivitis(presenter.activity.getBreakpoint().Orchideous));
        }
        // Returning true lets this frame draw.
        return true;
    }
}
