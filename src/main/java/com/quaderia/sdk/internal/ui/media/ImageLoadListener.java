/*
 * Reacts to the image loader's result for a MediaPresenter. For non-video promotions the countdown
 * label is shown whether loading fails or succeeds, and on success the loading indicator is hidden
 * and the close countdown may start.
 */
package com.quaderia.sdk.internal.ui.media;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadListener extends SimpleImageLoadingListener {

    final MediaPresenter presenter;

    ImageLoadListener(MediaPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    public final void onLoadingFailed(String s, View view, FailReason failReason) {
        super.onLoadingFailed(s, view, failReason);
        if (!presenter.isVideo)
            presenter.views.countdown.setVisibility(View.VISIBLE);
    }

    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        super.onLoadingComplete(s, view, bitmap);
        if (!presenter.isVideo)
            presenter.views.countdown.setVisibility(View.VISIBLE);
        presenter.views.loadingIndicator.setVisibility(View.INVISIBLE);
        // The countdown starts here only if the video has finished and the countdown has not yet
        // reached its end, resuming from the saved countdownMillis.
        if (presenter.videoFinished && !presenter.countdownDone)
            presenter.startCountdown(presenter.countdownMillis);
        // This flag lets onResume() restart the countdown after a pause.
        presenter.imageLoaded = true;
    }
}
