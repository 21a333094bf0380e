/*
 * Click listener that passes the presenter's current promotion target to its activity's
 * resolveAppClick, reading both at click time rather than when the listener is built.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.view.View;

final class AppClickListener implements View.OnClickListener {
    final InterstitialPresenter holder;

    AppClickListener(InterstitialPresenter presenter) {
        this.holder = presenter;
    }

    @Override
    public final void onClick(View view) {
        // Passes the promotion's target to resolveAppClick.
        this.holder.activity.resolveAppClick(this.holder.promotion.target);
    }
}
