package com.quaderia.sdk.internal.Ennervate.Tergeo;

import android.view.View;

/**
 * Forwards taps to the presenter's close check. The return value of that check is ignored.
 */
final class CloseClickListener implements View.OnClickListener {

    final Orchideous presenter;

    CloseClickListener(Orchideous promotionPresenter) {
        presenter = promotionPresenter;
    }

    public final void onClick(View view) {
        // This call does nothing unless the countdown and the video have both finished.
        presenter.Tergeo();
    }
}
