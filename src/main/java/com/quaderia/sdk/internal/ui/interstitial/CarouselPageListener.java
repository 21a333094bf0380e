package com.quaderia.sdk.internal.ui.interstitial;

import com.nineoldandroids.view.ViewHelper;
import android.support.v4.view.ViewPager;

/**
 * Moves the carousel background along with the pager and restarts auto-scroll after a manual
 * swipe.
 */
final class CarouselPageListener implements ViewPager.OnPageChangeListener {

	final CarouselLayoutListener layoutListener;

	CarouselPageListener(CarouselLayoutListener layoutListener) {
		this.layoutListener = layoutListener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only move the container when a blurred background exists.
		if (layoutListener.presenter.blurredBackground != null) {
			// Moves the container left by the pager's scroll offset; at position 2, width 400,
			// offset 50, it moves by -850 px.
			ViewHelper.setTranslationX(layoutListener.presenter.views.carouselContainer,
					-(position * layoutListener.presenter.views.viewPager.getWidth() + positionOffsetPixels));
		}
	}

	@Override
	public void onPageSelected(int position) {
		// If triggered by the automatic thread, do not reset its counter, naturally.
		if (layoutListener.presenter.handler != null && !layoutListener.presenter.programmaticScroll) {
			// A manual scroll has occurred. Restart the scroll timer.
			layoutListener.presenter.handler.removeCallbacksAndMessages(null);
			layoutListener.presenter.handler.postDelayed(layoutListener.presenter.autoScrollTask,
					layoutListener.presenter.autoScrollInterval * 2);
		}
		// Reset after each selection, so only the single page change started by the task counts as
		// automatic.
		layoutListener.presenter.programmaticScroll = false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		layoutListener.presenter.scrollState = state;
	}
}
