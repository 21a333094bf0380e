/*
 * Sets up the playback UI once the media player is ready. The image gives way to a progress ring
 * sized by the video duration and screen density, a linear animator repaints that ring for the
 * remaining playback time, and VideoDidStart is posted. The animator's update listener reads the
 * real player position, and its end listener refreshes progress visibility.
 */
package com.quaderia.sdk.internal.ui.media;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.animation.LinearInterpolator;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.views.CountdownRingDrawable;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final MediaPresenter presenter;

    VideoPreparedListener(MediaPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onPrepared(MediaPlayer player) {
        // The image is hidden while the video plays.
        presenter.views.image.setVisibility(View.INVISIBLE);
        presenter.views.videoProgress.setVisibility(View.VISIBLE);
        int duration = player.getDuration();
        float density = presenter.activity.getResources().getDisplayMetrics().density;
        presenter.progressDrawable = new CountdownRingDrawable(duration, density, Color.argb(90, 0, 0, 0));
        ViewUtils.setBackground(presenter.views.videoProgress, presenter.progressDrawable);
        // A videoPosition of -1 means no position was saved, so the ring animation starts from
        // zero.
        int start;
        if (presenter.videoPosition != -1)
            start = presenter.videoPosition;
        else
            start = 0;
        // drives the progress indicator for the remaining playback time
        ValueAnimator animator = ValueAnimator.ofInt(new int[] {
            start, duration / 1000
        });
        // Only the remaining time is animated: a 30000 ms video with videoPosition 12000 gives an
        // animator that runs for 18000 ms.
        animator.setDuration(duration - start);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ProgressUpdateListener(presenter));
        animator.addListener(new ProgressVisibilityListener(presenter));
        // The animator is kept so that onPause() can stop it.
        presenter.progressAnimator = animator;
        presenter.progressAnimator.start();
        EventBusHolder.getBus().post(new BusEvents.VideoDidStart(presenter.activity.getBreakpoint().name));
    }
}
