package com.quaderia.sdk.internal.Ennervate.Tergeo;

import android.view.View;

/**
 * Replays the video. It resets the presentation time and reports a new presentation.
 */
final class ReplayClickListener implements View.OnClickListener {
    final Orchideous presenter;

    ReplayClickListener(Orchideous promotionPresenter) {
        presenter = promotionPresenter;
    }

    public final void onClick(View view) {
    	presenter.presentedTime = System.currentTimeMillis();
    	// The activity is given the new time as well, so later reports use the replay's time.
    	presenter.activity.setPresentedTime(presenter.presentedTime);
        com.quaderia.sdk.internal.XplodeCore.getInstance().promotionManager.Orchideous_3.Alohomora(presenter.activity.getBreakpoint(), presenter.presentedTime, presenter.isVideo);
        presenter.views.Alohomora.setBackgroundColor(presenter.activity.getResources().getColor(android.R.color.black));
        // Hides the close button and the replay button until the video completes again.
        presenter.views.Tergeo.setVisibility(4);
        presenter.views.Incarcerous.setVisibility(4);
        presenter.views.Prior_Incantato.setVisibility(0);
        // Restarts playback from the beginning regardless of any saved position.
        presenter.views.Prior_Incantato.seekTo(0);
        presenter.views.Prior_Incantato.start();
    }
}
