/*
 * Drives a full-screen media promotion: an optional video, then an image, with a close countdown
 * that must run out before Back or the countdown view can close it. onCreate restores or
 * initialises the state, wires the click listeners, and either sets up the cached video or shows
 * the end screen. The image is loaded only once its view has a measured size. Lifecycle calls
 * carry the video position and the countdown across pauses and saved state. dismiss slides the
 * root away and finishes the activity.
 */
package com.quaderia.sdk.internal.ui.media;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quaderia.sdk.internal.ui.PromotionPresenter;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ViewImageRequest;
import com.quaderia.sdk.internal.promo.ClickTrackTask;
import com.quaderia.sdk.internal.promo.MediaCache;
import com.quaderia.sdk.internal.promo.PromotionTracker;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.utils.ImageLoaderInit;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;
import com.quaderia.sdk.internal.views.CountdownRingDrawable;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.io.File;

public final class MediaPresenter implements PromotionPresenter {

    final PromotionActivity activity;
    final MediaViews           views;
    final MediaPromotion    promotion;
    /**
     * False for image-only promotions. onCreate then marks videoFinished true, so the video checks
     * elsewhere pass.
     */
    boolean isVideo;

    ValueAnimator progressAnimator;
    CountdownRingDrawable  progressDrawable;
    boolean videoFinished;
    boolean countdownDone;
    boolean imageLoaded;
    /**
     * Countdown length in ms. It starts at closeCountdown plus 1000 and is restored from the
     * bundle.
     */
    int     countdownMillis;
    /**
     * Zero until the first onCreate sets it. This is the time passed to impression and click
     * tracking.
     */
    long    presentedTime;
    /**
     * Set by dismiss, so onBackPressed cannot start a second slide-out.
     */
    private boolean finishing;
    /**
     * Last saved playback position in ms. onPause never lowers it.
     */
    int                   videoPosition;
    private CountDownTimer countdownTimer;

    public MediaPresenter(PromotionActivity activity, MediaViews views, MediaPromotion promotion, boolean isVideo)
    {
        finishing = false;
        videoPosition = 0;
        this.activity = activity;
        this.views = views;
        this.promotion = promotion;
        this.isVideo = isVideo;
        countdownDone = false;
    }

    public final void onCreate(Bundle bundle, long time, boolean restored)
    {
        imageLoaded = false;
        // The value from the first onCreate is kept, so a repeated onCreate on this instance does
        // not move the presentation time.
        if (presentedTime == 0L) {
        	presentedTime = time;
        }
        // Restores the values onSaveInstanceState wrote. currentPosition is only written for
        // videos, so for images getInt falls back to 0.
        if (bundle != null) {
            countdownDone = bundle.getBoolean("countdownDone");
            countdownMillis = bundle.getInt("currentCountdown");
            videoPosition = bundle.getInt("currentPosition");
            videoFinished = bundle.getBoolean("videoFinished");
        } else {
        	// On a fresh start with closeCountdown 5000, the countdown runs 6000 ms.
        	countdownMillis = 1000 + promotion.closeCountdown;
        	videoFinished = false;
        }
        if (views.video != null) {
        	activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        views.image.setOnClickListener(new ClickListener(this));
        views.countdown.setOnClickListener(new CloseClickListener(this));
        views.link.setOnClickListener(new LinkClickListener(this));
        views.replayButton.setOnClickListener(new ReplayClickListener(this));
        // loadImage needs the view's measured size, so an unmeasured view defers loading to
        // LayoutListener until after layout.
        if (views.image.getMeasuredHeight() == 0 || views.image.getMeasuredWidth() == 0)
            views.root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        else
            loadImage();
        // Only a fresh presentation installs the pre-draw handler and counts an impression. A
        // restored one skips both.
        if (!restored) {
        	views.root.getViewTreeObserver().addOnPreDrawListener(new PreDrawHandler(this));
        	XplodeCore.getInstance().promotionManager.tracker.trackVideoImpression(activity.getBreakpoint(), presentedTime, isVideo);
        }
        if (!isVideo) {
        	videoFinished = true;
        }
        // An image promotion, or a video already watched, shows the end state. A restored finished
        // video swaps the player for the image and the replay button.
        if (!isVideo || videoFinished) {
        if (isVideo) {
        	views.root.setBackgroundColor(promotion.backgroundColor);
        	views.image.setVisibility(View.VISIBLE);
        	views.videoProgress.setVisibility(View.INVISIBLE);
        	views.video.setVisibility(View.INVISIBLE);
        	views.replayButton.setVisibility(View.VISIBLE);
        }
        } else
        {
        	views.root.setBackgroundColor(activity.getResources().getColor(android.R.color.black));
        	String s = promotion.video.url;
        	
        	// The video plays from the file that MediaCache maps its url to. Playback itself
        	// starts in onResume.
        	File file = MediaCache.getFile(activity, s);
        	views.video.setVideoURI(Uri.fromFile(file));
        	views.video.setOnPreparedListener(new VideoPreparedListener(this));
        	views.video.setOnCompletionListener(new VideoCompletionListener(this));
        }
    }

    final void loadImage()
    {
        int width = views.image.getMeasuredWidth();
        int height = views.image.getMeasuredHeight();
		float sizePercent;
        // Landscape selects that orientation's percentage.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sizePercent = promotion.landscapeImageSizeOnScreen;
        } else {
            sizePercent = promotion.portraitImageSizeOnScreen;
        }
        // The image covers sizePercent of each dimension, and the padding centres it. A 1000x600
        // view at 80 gets 800x480, with padding 100 left and right and 60 top and bottom.
        float fraction = sizePercent / 100F;
        int imageWidth = (int)(fraction * (float)width);
        int imageHeight = (int)(fraction * (float)height);
        int horizontalPadding = (width - imageWidth) / 2;
        int verticalPadding = (height - imageHeight) / 2;
        views.image.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        int orientation = activity.getResources().getConfiguration().orientation;
        PromotionImage image;
        // Landscape uses the landscape image if it exists. The landscape image is also used when
        // the portrait image is null, so at least one of the two must be set.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && promotion.landscapeImage != null || promotion.portraitImage == null)
        {
            image = promotion.landscapeImage;
        } else
        {
            image = promotion.portraitImage;
        }
        ImageSource.Builder builder = new ImageSource.Builder(image.url, image.blurRadius, image.downSampling);
        builder.extraBlur = true;
        ImageSource source = builder.build();
        ViewImageRequest request = new ViewImageRequest(source, views.image);
        request.listener = new ImageLoadListener(this);
        ImageLoaderInit.load(request);
    }

    public final void onResume() {
        // Playback resumes from videoPosition each time the activity comes back.
        if (isVideo && !videoFinished) {
            views.video.seekTo(videoPosition);
            views.video.start();
        }
        // The countdown runs only after the image has loaded and any video is over, and it starts
        // from countdownMillis.
        if (imageLoaded && videoFinished && !countdownDone) {
            startCountdown(countdownMillis);
        }
    }

    public final void onPause() {
        if (isVideo) {
            int position = views.video.getCurrentPosition();
            // videoPosition only moves forward: a saved 12000 with a current reading of 8000 stays
            // 12000.
            if (position < videoPosition) {
                position = videoPosition;
            }
            videoPosition = position;
            views.video.pause();
            // Posted on every pause of a video promotion, including after the video has finished.
            EventBusHolder.getBus().post(new BusEvents.VideoDidAbort(activity.getBreakpoint().name));
        }
        // Both are cancelled so nothing ticks while paused. onResume starts a new countdown.
        if (progressAnimator != null) {
        	progressAnimator.cancel();
        }
        if (countdownTimer != null) {
        	countdownTimer.cancel();
        }
    }

    public final void onStop(boolean configurationChange) {
    }

    public final boolean onBackPressed() {
        // Back closes only after the countdown is done and any video has finished, and never
        // twice.
        if (countdownDone && !finishing && videoFinished) {
        	dismiss();
        }
        // False is returned in every case, including when dismiss was started.
        return false;
    }

    public final void dismiss() {
        // dismiss does not test finishing itself. The guard lives in onBackPressed.
        finishing = true;
        EventBusHolder.getBus().post(new BusEvents.PromotionWillClose(activity.getBreakpoint().name));
        // Slides the root down by its full height over 200 ms. FinishOnEndListener finishes the
        // activity when the slide ends.
        ViewPropertyAnimator.animate(views.root).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new FinishOnEndListener(this)).translationY((float) views.root.getHeight());
    }

    /**
     * Saves the state that is read back in onCreate(Bundle, long, boolean) under the same keys.
     */
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("countdownDone", countdownDone);
        bundle.putInt("currentCountdown", countdownMillis);
        bundle.putBoolean("videoFinished", videoFinished);
        if (isVideo) {
            // When no pause has recorded a position yet, the player's current position is saved
            // instead.
            bundle.putInt("currentPosition", videoPosition == 0 ? views.video.getCurrentPosition() : videoPosition);
        }
    }

    /**
     * Any previous timer is cancelled and replaced.
     */
    final void startCountdown(int millis) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // PromotionCountdown receives this presenter and the starting millis.
        countdownTimer = new PromotionCountdown(this, millis);
        countdownTimer.start();
    }

    /**
     * Hides the progress view, using GONE on API levels below 11 and INVISIBLE on newer ones.
     */
    final void updateProgressVisibility() {
        int visibility;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            visibility = View.GONE;
        else
            visibility = View.INVISIBLE;
        views.videoProgress.setVisibility(visibility);
    }

    /**
     * The target's app was opened. It reports the click and queues the click record with the
     * presentation time and whether the target can be opened.
     */
    public final void onAppOpened(Target target, int position)
    {
        PromotionTracker tracker = XplodeCore.getInstance().promotionManager.tracker;
        Breakpoint breakpoint = activity.getBreakpoint();
        
        // Whether the target resolves to a launch intent goes into the click record.
        boolean targetValid = ViewUtils.hasLaunchIntent(activity, target);
        EventBusHolder.getBus().post(new BusEvents.PromotionDidClick(breakpoint.name));
        // The bus event is posted before the click record is queued on the TaskExecutor instance.
        TaskExecutor.getInstance().execute(new ClickTrackTask(tracker, breakpoint, presentedTime, targetValid, target.id, isVideo));
    }
}
