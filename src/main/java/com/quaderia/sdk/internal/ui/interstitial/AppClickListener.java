package com.quaderia.sdk.internal.ui.interstitial;

import android.view.View;

final class AppClickListener implements View.OnClickListener {
    final InterstitialPresenter holder;

    AppClickListener(InterstitialPresenter levicorpus) {
        this.holder = levicorpus;
    }

    @Override
    public final void onClick(View view) {
        // Passes the holder's Tergeo.Alohomora to resolveAppClick.
        this.holder.activity.resolveAppClick(this.holder.promotion.target);
    }
}
