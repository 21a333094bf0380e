/*
 * Attached to views.link in MediaPresenter.onCreate. Each tap hands the footer bar's link to the
 * activity's resolveLinkClick.
 */
package com.quaderia.sdk.internal.ui.media;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {

    final MediaPresenter presenter;

    LinkClickListener(MediaPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onClick(View view) {
        presenter.activity.resolveLinkClick(presenter.promotion.footerBar.link);
    }
}
