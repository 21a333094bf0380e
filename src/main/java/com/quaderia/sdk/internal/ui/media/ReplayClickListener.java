/*
 * Restarts the video from the beginning when replay is tapped. It records a new presented time on
 * both the presenter and the activity and tracks it as a video impression.
 */
package com.quaderia.sdk.internal.ui.media;

import android.view.View;

import com.quaderia.sdk.internal.XplodeCore;

final class ReplayClickListener implements View.OnClickListener {
    final MediaPresenter presenter;

    ReplayClickListener(MediaPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onClick(View view) {
    	presenter.presentedTime = System.currentTimeMillis();
    	presenter.activity.setPresentedTime(presenter.presentedTime);
        XplodeCore.getInstance().promotionManager.tracker.trackVideoImpression(presenter.activity.getBreakpoint(), presenter.presentedTime, presenter.isVideo);
        // Reverses VideoCompletionListener's layout: black background, countdown and replay
        // hidden, video shown. Completion will restore the end layout again.
        presenter.views.root.setBackgroundColor(presenter.activity.getResources().getColor(android.R.color.black));
        presenter.views.countdown.setVisibility(View.INVISIBLE);
        presenter.views.replayButton.setVisibility(View.INVISIBLE);
        presenter.views.video.setVisibility(View.VISIBLE);
        presenter.views.video.seekTo(0);
        presenter.views.video.start();
    }
}
