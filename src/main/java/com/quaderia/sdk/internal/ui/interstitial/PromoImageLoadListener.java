/*
 * Hands the icon bitmap, once loaded, to the PromoDrawable already placed in the background image
 * view, so the drawable shown as a placeholder is the same one that receives the picture.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quaderia.sdk.internal.views.PromoDrawable;

final class PromoImageLoadListener extends SimpleImageLoadingListener {

	final InterstitialPresenter presenter;
	/** Holds the promo image. */
	final PromoDrawable drawable;

	PromoImageLoadListener(InterstitialPresenter presenter, PromoDrawable drawable) {
		this.presenter = presenter;
		this.drawable = drawable;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		drawable.setBitmap(loadedImage);
	}
}
