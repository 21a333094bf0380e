/*
 * Counts down the close delay in one-second ticks, writing the remaining time to the presenter and
 * showing whole seconds; on finish it marks the countdown done, which lets onBackPressed dismiss,
 * and enlarges the text.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.os.CountDownTimer;
import android.util.TypedValue;

final class PromoCountdownTimer extends CountDownTimer {

	final InterstitialPresenter presenter;

	PromoCountdownTimer(InterstitialPresenter presenter, long millisInFuture) {
		super(millisInFuture, 1000);
		this.presenter = presenter;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		presenter.remainingMillis = (int) millisUntilFinished;
		presenter.views.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		presenter.views.countdownText.setText(String.valueOf(presenter.remainingMillis / 1000));
	}

	@Override
	public void onFinish() {
		presenter.countdownDone = true;
		presenter.views.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		presenter.views.countdownText.setText("\u00d7");
	}
}
