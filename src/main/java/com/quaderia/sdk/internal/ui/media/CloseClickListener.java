/*
 * Sends a tap on the close view to onBackPressed, so closing follows the same countdown and video
 * checks as the Back key.
 */
package com.quaderia.sdk.internal.ui.media;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final MediaPresenter presenter;

    CloseClickListener(MediaPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onClick(View view) {
        presenter.onBackPressed();
    }
}
