package com.quaderia.sdk.internal.ui.media;

import android.os.CountDownTimer;
import android.util.TypedValue;

/**
 * One-second countdown shown in the close button. The remaining time is stored on the presenter so
 * that it can be saved and resumed.
 */
final class PromotionCountdown extends CountDownTimer {

    final MediaPresenter presenter;

    PromotionCountdown(MediaPresenter presenter, long millis) {
        super(millis, 1000L);
        this.presenter = presenter;
    }

    public final void onTick(long millisUntilFinished) {
        // The remaining milliseconds are stored as an int. This stays safe because the countdown
        // starts from a value built from an int.
        presenter.countdownMillis = (int)millisUntilFinished;
        presenter.views.countdown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
        // Shows whole seconds rounded down. For example, 4500 ms displays as 4.
        presenter.views.countdown.setText(String.valueOf(presenter.countdownMillis/1000));
    }

    public final void onFinish() {
        // This flag unlocks closing through onBackPressed(). Until it is set, the close button does
        // nothing.
        presenter.countdownDone = true;
        // The finished symbol uses a larger size than the
        // digits.
        presenter.views.countdown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26F);
        presenter.views.countdown.setText("\327");
    }
}
