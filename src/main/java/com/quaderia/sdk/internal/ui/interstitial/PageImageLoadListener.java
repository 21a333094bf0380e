package com.quaderia.sdk.internal.ui.interstitial;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import timber.log.Timber;
import com.quaderia.sdk.internal.EventBusHolder;

/**
 * Reports the load result of one carousel page and passes the bitmap to the blurred background
 * when one exists.
 */
final class PageImageLoadListener extends SimpleImageLoadingListener {

	final CarouselAdapter adapter;
	final int position;
	final ImageView imageView;

	PageImageLoadListener(CarouselAdapter adapter, int position, ImageView imageView) {
		this.adapter = adapter;
		this.position = position;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		// The page keeps its grey placeholder when loading fails.
		EventBusHolder.getBus().post(new CarouselAdapter.ImageLoadedEvent(position, false));
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		super.onLoadingComplete(imageUri, view, bitmap);
		// The event is posted before the view is updated, so subscribers see the result before the
		// bitmap is shown.
		EventBusHolder.getBus().post(new CarouselAdapter.ImageLoadedEvent(position, true));
		Timber.d("Got bitmap of size " + bitmap.getWidth() + "x" + bitmap.getHeight()
				+ " vs. " + this.adapter.width + "x" + this.adapter.height);
		imageView.setImageBitmap(bitmap);
		// The background is null when the carousel was built without one, for example with more
		// than five images.
		if (this.adapter.background != null) {
			this.adapter.background.onItemBitmapLoaded(position, bitmap);
		}
	}
}
