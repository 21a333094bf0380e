/*
 * Switches the presenter to its end state when playback completes. The progress ring hides and the
 * promotion background color, image, countdown and replay button appear. The close countdown
 * resumes if it has not run out, and VideoDidFinish is posted.
 */
package com.quaderia.sdk.internal.ui.media;

import android.media.MediaPlayer;
import android.view.View;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final MediaPresenter presenter;

    VideoCompletionListener(MediaPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onCompletion(MediaPlayer mediaplayer) {
        presenter.updateProgressVisibility();
        presenter.views.videoProgress.setVisibility(View.INVISIBLE);
        presenter.views.root.setBackgroundColor(presenter.promotion.backgroundColor);
        presenter.views.countdown.setVisibility(View.VISIBLE);
        presenter.views.image.setVisibility(View.VISIBLE);
        presenter.views.video.setVisibility(View.INVISIBLE);
        presenter.views.replayButton.setVisibility(View.VISIBLE);
        // This must be set before the countdown starts, because onBackPressed() requires both this flag
        // and countdownDone.
        presenter.videoFinished = true;
        // countdownMillis holds the time left at the last tick, so after a replay the countdown
        // continues instead of starting over. Once countdownDone is true, it is not started again.
        if (!presenter.countdownDone)
            presenter.startCountdown(presenter.countdownMillis);
        EventBusHolder.getBus().post(new BusEvents.VideoDidFinish(presenter.activity.getBreakpoint().name));
    }
}
