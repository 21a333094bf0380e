package com.quaderia.sdk.internal.ui.interstitial;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    final InterstitialPresenter holder;

    LinkClickListener(InterstitialPresenter levicorpus) {
        this.holder = levicorpus;
    }

    @Override
    public final void onClick(View view) {
        // Passes the holder's Tergeo.Ennervate.Orchideous to resolveLinkClick.
        this.holder.activity.resolveLinkClick(this.holder.promotion.footerBar.link);
    }
}
