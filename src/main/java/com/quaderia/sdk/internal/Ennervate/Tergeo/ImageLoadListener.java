package com.quaderia.sdk.internal.Ennervate.Tergeo;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image loader callbacks. The close button is shown for image promotions whether loading fails or
 * succeeds.
 */
final class ImageLoadListener extends com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo {

    final Orchideous presenter;

    ImageLoadListener(Orchideous promotionPresenter) {
        super();
        presenter = promotionPresenter;
    }

    /**
     * The close button is shown even when loading fails, so the user can still close the
     * promotion.
     */
    public final void Alohomora(String s, View view, com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Tergeo tergeo) {
        super.Alohomora(s, view, tergeo);
        if (!presenter.isVideo)
            presenter.views.Tergeo.setVisibility(View.VISIBLE);
    }

    public final void Alohomora(String s, View view, Bitmap bitmap, com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio flags) {
        super.Alohomora(s, view, bitmap, flags);
        if (!presenter.isVideo)
            presenter.views.Tergeo.setVisibility(View.VISIBLE);
        presenter.views.Flipendo.setVisibility(View.INVISIBLE);
        // The countdown waits for the image. This covers an image that loads after the video has
        // finished, or an image promotion.
        if (presenter.videoFinished && !presenter.countdownDone)
            presenter.startCountdown(presenter.countdownMillis);
        // This flag lets Alohomora() restart the countdown after a pause.
        presenter.imageLoaded = true;
    }
}
