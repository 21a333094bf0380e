package com.quaderia.sdk.internal.Ennervate.Orchideous;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.LoadedFrom;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.SimpleImageLoadingListener;
import com.quaderia.sdk.internal.views.PromoDrawable;

/**
 * Puts the loaded background bitmap into the placeholder drawable already shown.
 */
final class PromoImageLoadListener extends SimpleImageLoadingListener {

	final InterstitialPresenter presenter;
	/** Holds the promo image. */
	final PromoDrawable drawable;

	PromoImageLoadListener(InterstitialPresenter presenter, PromoDrawable drawable) {
		this.presenter = presenter;
		this.drawable = drawable;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom) {
		super.onLoadingComplete(imageUri, view, loadedImage, loadedFrom);
		// Nothing is done on failure, so the drawable keeps its empty state.
		drawable.setBitmap(loadedImage);
	}
}
