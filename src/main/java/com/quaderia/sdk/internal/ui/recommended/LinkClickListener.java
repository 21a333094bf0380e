/*
 * On click, passes the presenter's current footer bar link to the activity to resolve; the link is
 * read at click time, not when the listener is built.
 */
package com.quaderia.sdk.internal.ui.recommended;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    final RecommendedAppsPresenter presenter;

    LinkClickListener(RecommendedAppsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        RecommendedAppsPresenter presenter = this.presenter;
        presenter.activity.resolveLinkClick(presenter.promotion.footerBar.link);
    }
}
