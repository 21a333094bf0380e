/*
 * Drives the interstitial promotion screen through the activity lifecycle. onCreate wires the
 * click listeners, starts the reveal on a fresh start and either restores or initialises the close
 * countdown. onResume registers on the event bus, loads the icon, schedules carousel setup, and
 * starts the countdown timer and the auto-scroll; onPause undoes the bus registration, timer and
 * handler. The countdown state lives in remainingMillis and countdownDone, which the timer updates
 * and onSaveInstanceState persists. Listener classes in the package read and write the
 * package-private fields directly, so the presenter is shared state for the whole screen.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ScaleMode;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.SizedImageRequest;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.ui.PromotionPresenter;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.PromotionTracker;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.utils.ImageLoaderInit;
import com.quaderia.sdk.internal.views.PromoDrawable;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.HashSet;

public final class InterstitialPresenter implements PromotionPresenter {

	final PromotionActivity activity;
	final PromotionViews views;
	final InterstitialPromotion promotion;

	boolean countdownDone;
	private long viewTimeMillis;
	private CountDownTimer countDownTimer;
	private boolean closing;
	/**
	 * Milliseconds left on the close countdown, kept current by each timer tick so a resume or
	 * restore continues from it.
	 */
	int remainingMillis;
	BlurredBackground blurredBackground;
	/**
	 * Exists only between onResume and onPause; AutoScrollTask stops rescheduling once it is null.
	 */
	Handler handler;
	/**
	 * <code>true</code> if the last auto-scroll was "forward" (to the right).
	 * Used to determine on which end (first / last) we currently are and need to switch direction.
	 */
	boolean scrollingForward = true;
	/**
	 * Indicates whether the current scroll operation was caused by a program and not a user.
	 */
	boolean programmaticScroll = true;
	/**
	 * Milliseconds between auto-scroll steps; zero or less disables auto-scroll, and after a
	 * manual page change the next step waits twice as long.
	 */
	int autoScrollInterval;
	/**
	 * @see AutoScrollTask
	 */
	Runnable autoScrollTask;
	/**
	 * Current scroll state of the pager; 0 means idle.
	 */
	int scrollState;

	public InterstitialPresenter(Activity activity, PromotionViews views, InterstitialPromotion promotion) {
		// The cast requires the activity to be a PromotionActivity, otherwise a ClassCastException
		// is thrown.
		this.activity = (PromotionActivity) activity;
		this.views = views;
		this.promotion = promotion;
		closing = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState, long viewTimeMillis, boolean restored) {
		this.viewTimeMillis = viewTimeMillis;

		// The countdown text doubles as a close control, but onBackPressed ignores it until the
		// countdown is done.
		views.countdownText.setOnClickListener(new BackClickListener(this));
		View.OnClickListener actionClickListener = new AppClickListener(this);
		views.closeButton.setOnClickListener(actionClickListener);
		views.ctaButton.setOnClickListener(actionClickListener);
		views.secondaryButton.setOnClickListener(new LinkClickListener(this));

		if (!restored) {
			views.contentView.getViewTreeObserver().addOnPreDrawListener(new RevealOnPreDraw(this));
		}
		// Restored from a saved state: continue the countdown where it was.
		if (restored) {
			remainingMillis = savedInstanceState.getInt("currentCountdown");
			countdownDone = savedInstanceState.getBoolean("countdownDone");
		} else {
			// The timer gets one second more than the configured countdown, e.g. 5000 becomes 6000
			// ms, so the whole-second display, whose first tick arrives just under the total,
			// starts at the configured number.
			remainingMillis = promotion.closeCountdown + 1000;
			// Send the tracking callback for the current breakpoint.
			XplodeCore.getInstance().promotionManager.tracker.trackImpression(activity.getBreakpoint(), viewTimeMillis, new HashSet<String>());
		}
	}

	@Override
	public void onResume() {
		EventBusHolder.getBus().register(this);

		// Load the promotion image.
		if (promotion.icon != null) {
			final PromotionImage image = promotion.icon;
			// The icon is a 60 dp square, e.g. 120 px at density 2.0, used both for the
			// placeholder drawable and as the request size.
			int px = ViewUtils.dpToPx(60, activity.getResources().getDisplayMetrics().density);
			final PromoDrawable background = new PromoDrawable(activity.getResources(), px);
			views.backgroundImage.setImageDrawable(background);
			DisplayImageOptions image_options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
			ImageSource image_source;
			if (image.blurred) {
				ImageSource.Builder sourceBuilder = new ImageSource.Builder(image.url, image.blurRadius, image.downSampling)
						.setBlurIterations(image.blurIterations);
				// Only the icon asks for extra blur; carousel pages use the plain blurred source.
				sourceBuilder.extraBlur = true;
				image_source = sourceBuilder.build();
			} else {
				image_source = new ImageSource.Builder(image.url).build();
			}
			SizedImageRequest get_resource = new SizedImageRequest(image_source, px, px, ScaleMode.FIT_INSIDE);
			get_resource.options = image_options;
			get_resource.listener = new PromoImageLoadListener(this, background);
			ImageLoaderInit.load(get_resource);
		} else {
			// This just happens to be an interstitial without background image.
			views.backgroundImage.setVisibility(View.GONE);
		}
		// Set up the carousel once the pager has been laid out.
		views.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new CarouselLayoutListener(this));
		// Restarts from remainingMillis, so a pause and resume continue the countdown; once it is
		// done, no new timer is created.
		if (!countdownDone) {
			countDownTimer = new PromoCountdownTimer(this, remainingMillis);
			countDownTimer.start();
		}
		handler = new Handler(activity.getMainLooper());
		autoScrollInterval = promotion.advanceInterval;
		if (autoScrollInterval > 0) {
			autoScrollTask = new AutoScrollTask();
			handler.postDelayed(autoScrollTask, autoScrollInterval);
		}
	}

	@Override
	public void onPause() {
		EventBusHolder.getBus().unregister(this);

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (handler != null) {
			// Dropping pending callbacks and the handler stops the auto-scroll loop until the next
			// onResume creates a new one.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		views.pageIndicator.setOnPageChangeListener(null);
	}

	@Override
	public void onStop(boolean hasFocus) {
	}

	@Override
	public boolean onBackPressed() {
		// The closing flag keeps a second press from starting another dismiss; false is returned
		// in every case.
		if (countdownDone && !closing) {
			dismiss();
		}
		return false;
	}

	@Override
	public void dismiss() {
		closing = true;
		EventBusHolder.getBus().post(new BusEvents.PromotionWillClose(this.activity.getBreakpoint().name));
		// Slides the content down by its own height over 200 ms and hands the end of the animation
		// to FinishOnEndListener.
		ViewPropertyAnimator.animate(views.contentView)
				.setDuration(200L)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new FinishOnEndListener(this))
				.translationY(views.contentView.getHeight());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("countdownDone", countdownDone);
		outState.putInt("currentCountdown", remainingMillis);
	}

	@Override
    public void onAppOpened(Target target, int clickType) {
        PromotionTracker tracker = XplodeCore.getInstance().promotionManager.tracker;
        Breakpoint breakpoint = activity.getBreakpoint();
        long viewTimeMillis = this.viewTimeMillis;
        boolean targetValid = ViewUtils.hasLaunchIntent(activity, target);
        String url = target.id;

        tracker.trackClick(breakpoint, viewTimeMillis, targetValid, url, clickType);
    }

	protected final class AutoScrollTask implements Runnable {
		@Override
		public void run() {
			// Moves back and forth across the pages: with three pages it goes 0, 1, 2, then flips
			// and goes 1, 0, then flips again.
			int current = views.viewPager.getCurrentItem();

			// If we're either on the first or the last item, switch the direction of the scrolling.
			if (scrollingForward && current == views.viewPager.getAdapter().getCount() - 1
					|| !scrollingForward && current == 0) {
				scrollingForward = !scrollingForward;
			}

			// Only scroll while the pager is idle.
			if (scrollState == 0) {
				if (scrollingForward) {
					// Set before the page change so CarouselPageListener does not treat it as a
					// manual scroll and delay the timer.
					programmaticScroll = true;
					views.viewPager.setCurrentItem(current + 1, true);
				} else {
					programmaticScroll = true;
					views.viewPager.setCurrentItem(current - 1, true);
				}
			}
			if (handler != null) {
				handler.postDelayed(this, autoScrollInterval);
			}
		}
	}

}
