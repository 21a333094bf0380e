/*
 * Supplies the carousel pages for a ViewPager. Each page is a full-size, centre-cropped ImageView
 * that starts with a grey placeholder and is filled asynchronously through ImageLoaderInit from a
 * list of PromotionImage entries. An empty list still yields one placeholder page. Each page gets
 * its own PageImageLoadListener, which sets the bitmap and forwards it to the shared
 * BlurredBackground when there is one. The page view itself is the key object the pager tracks, so
 * instantiateItem, destroyItem and isViewFromObject must stay in step.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.SizedImageRequest;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ScaleMode;
import timber.log.Timber;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.utils.ImageLoaderInit;

import java.util.List;

final class CarouselAdapter extends PagerAdapter {

	private final Context context;
	final BlurredBackground background;
	/**
	 * Captured once at construction; instantiateItem uses it to decide which screen dimension
	 * counts as width, so a rotation needs a new adapter.
	 */
	private int orientation;
	private final List images;
	/**
	 * Pager size as passed in; in the shown code only PageImageLoadListener reads it, for logging,
	 * while image requests use screen dimensions.
	 */
	final int width;
	final int height;

	@SuppressWarnings("rawtypes")
	public CarouselAdapter(Context context, int width, int height, BlurredBackground background, List images) {
		this.context = context;
		orientation = this.context.getResources().getConfiguration().orientation;
		this.images = images;
		this.background = background;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		// An empty list still reports one page, e.g. zero images gives count 1, so the pager shows
		// the placeholder rather than nothing.
		return images.size() > 0 ? images.size() : 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		Timber.d("Instantiating new item at position " + position);
		ImageView view = new ImageView(this.context);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		view.setLayoutParams(params);
		ViewCompat.setLayerType(view, View.LAYER_TYPE_HARDWARE, null);
		// Grey placeholder until the image has loaded.
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageDrawable(new ColorDrawable(Color.argb(255, 79, 79, 79)));
		if (images.size() == 0) {
			// No images: show the placeholder only.
			container.addView(view);
		} else {
			// Position stays within range here because a non-empty list makes getCount equal its
			// size.
			PromotionImage img = (PromotionImage) images.get(position);
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
			ImageSource source;
			if (img.blurred) {
				source = new ImageSource.Builder(img.url, img.blurRadius, img.downSampling)
						.setBlurIterations(img.blurIterations).build();
			} else {
				source = new ImageSource.Builder(img.url).build();
			}
			int[] dimensions = ViewUtils.getScreenSize(context);
			// In portrait the first screen-size element is taken as the width and the second as
			// the height; in any other orientation they are swapped, and the image is requested at
			// that size with crop scaling.
			int width = orientation == Configuration.ORIENTATION_PORTRAIT ? dimensions[0] : dimensions[1];
			int height = orientation == Configuration.ORIENTATION_PORTRAIT ? dimensions[1] : dimensions[0];
			SizedImageRequest get_resource = new SizedImageRequest(source, width, height, ScaleMode.CROP);
			get_resource.options = options;
			// The listener keeps the adapter, position and view so the loaded bitmap lands on this
			// page and reaches the background at the matching index.
			get_resource.listener = new PageImageLoadListener(this, position, view);
			ImageLoaderInit.load(get_resource);
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Posted when a page image has loaded or failed to load.
	 */
	public static final class ImageLoadedEvent {

		private int position;
		private boolean success;

		public ImageLoadedEvent(int position, boolean success) {
			this.position = position;
			this.success = success;
		}

	};
}
