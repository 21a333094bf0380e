package com.quaderia.sdk.internal.ui.interstitial;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.quaderia.sdk.internal.utils.ViewUtils;

/**
 * Puts the bitmap delivered by the blurred background behind the pager as the background of the
 * carousel container.
 */
final class BackgroundBitmapListener implements BlurredBackground.BitmapListener {

	final InterstitialPresenter presenter;

	BackgroundBitmapListener(InterstitialPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		ViewUtils.setBackground(presenter.views.carouselContainer,
				new BitmapDrawable(presenter.activity.getResources(), bitmap));
	}
}
