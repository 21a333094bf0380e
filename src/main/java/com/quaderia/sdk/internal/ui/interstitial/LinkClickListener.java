/*
 * Click listener for the interstitial's footer link. It reads holder.promotion at click time, not
 * when the listener is constructed.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    final InterstitialPresenter holder;

    LinkClickListener(InterstitialPresenter presenter) {
        this.holder = presenter;
    }

    @Override
    public final void onClick(View view) {
        // Passes the promotion's footer link to resolveLinkClick.
        this.holder.activity.resolveLinkClick(this.holder.promotion.footerBar.link);
    }
}
