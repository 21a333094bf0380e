/*
 * Forwards clicks on a view to the presenter's onBackPressed, which only dismisses once the
 * countdown has finished.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final InterstitialPresenter presenter;

	BackClickListener(InterstitialPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View view) {
		presenter.onBackPressed();
	}
}
