package com.quaderia.sdk.internal.Ennervate.Tergeo;

import android.view.View;

/**
 * Hands the promotion's link target to the activity for resolution.
 */
final class LinkClickListener implements View.OnClickListener {

    final Orchideous presenter;

    LinkClickListener(Orchideous promotionPresenter) {
        presenter = promotionPresenter;
    }

    public final void onClick(View view) {
        presenter.activity.resolveLinkClick(presenter.promotion.footerBar.link);
    }
}
