/*
 * Builds the carousel once the pager has been measured, because its width and height are needed
 * for the adapter and background. It unregisters itself on the first layout, creates the adapter
 * only if the pager has none, and reattaches the page-change listener every time, since onPause
 * clears it.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quaderia.sdk.internal.utils.ViewUtils;

final class CarouselLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final InterstitialPresenter presenter;

	CarouselLayoutListener(InterstitialPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onGlobalLayout() {
		ViewUtils.removeGlobalLayoutListener(presenter.views.viewPager, this);
		if (presenter.views.viewPager.getAdapter() == null) {
			int currentOrientation = presenter.activity.getResources().getConfiguration().orientation;
			int originalOrientation = presenter.activity.getResources().getConfiguration().orientation;
			int count = presenter.promotion.getScreenshots(originalOrientation).size();

			BlurredBackground background = null;
			// Build a blurred background only on API 14+ and for at most five images.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& count <= 5) {
				background = new BlurredBackground(presenter.activity, count, presenter.views.viewPager.getWidth(),
						presenter.views.ctaButton.getHeight());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						count * presenter.views.viewPager.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
				presenter.views.carouselContainer.setLayoutParams(params);
				presenter.views.carouselContainer.invalidate();
				background.bitmapListener = new BackgroundBitmapListener(presenter);
			}
			// Null below API 14 or with more than five images; the page listener and image
			// listeners check for it.
			presenter.blurredBackground = background;
			presenter.views.viewPager.setAdapter(new CarouselAdapter(presenter.activity, presenter.views.viewPager.getWidth(),
					presenter.views.viewPager.getHeight(), presenter.blurredBackground,
					presenter.promotion.getScreenshots(currentOrientation)));
			presenter.views.pageIndicator.setViewPager(presenter.views.viewPager);
		}
		presenter.views.pageIndicator.setOnPageChangeListener(new CarouselPageListener(this));
	}
}
