package com.quaderia.sdk.internal.Ennervate.Prior_Incantato;

import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Shows or hides the badge count on the UI thread for the current pager item.
 */
final class ToggleRunnable implements Runnable {
    final RecommendedAppsPresenter presenter;

    ToggleRunnable(RecommendedAppsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        boolean expanding = !presenter.expanded;
        presenter.promotionAdapter.Alohomora(presenter.views.pager.getCurrentItem());

        int count = presenter.promotion.Flipendo();
        // A count of zero or less always collapses the badge at once and skips the text update.
        if (count <= 0) {
            presenter.expanded = false;
            presenter.hideControls(false);
            return;
        }

        presenter.views.item.Prior_Incantato.setText(Integer.toString(count));
        presenter.views.item.Prior_Incantato.setTextColor(presenter.promotion.Tergeo);
        presenter.expanded = true;

        // A newly expanded badge bounces to full size over 1500 ms; one already expanded is set
        // straight to its final state.
        if (expanding) {
            com.quaderia.sdk.dependencies.Tergeo.Tergeo.Orchideous.Alohomora(presenter.views.item.Levicorpus).Alohomora(1500L).Alohomora(new BounceInterpolator()).Tergeo(1.0f).Flipendo(1.0f);
            com.quaderia.sdk.dependencies.Tergeo.Tergeo.Orchideous.Alohomora(presenter.views.item.Prior_Incantato).Alohomora(1500L).Alohomora(new BounceInterpolator()).Tergeo(1.0f).Flipendo(1.0f);
            com.quaderia.sdk.dependencies.Tergeo.Tergeo.Orchideous.Alohomora(presenter.views.item.Tergeo).Alohomora(300L).Alohomora(new OvershootInterpolator()).Alohomora(0.0f);
        } else {
            com.quaderia.sdk.dependencies.Tergeo.Tergeo.Alohomora_2.Tergeo(presenter.views.item.Levicorpus, 1.0f);
            com.quaderia.sdk.dependencies.Tergeo.Tergeo.Alohomora_2.Flipendo(presenter.views.item.Levicorpus, 1.0f);
            com.quaderia.sdk.dependencies.Tergeo.Tergeo.Alohomora_2.Tergeo(presenter.views.item.Prior_Incantato, 1.0f);
            com.quaderia.sdk.dependencies.Tergeo.Tergeo.Alohomora_2.Flipendo(presenter.views.item.Prior_Incantato, 1.0f);
            com.quaderia.sdk.dependencies.Tergeo.Tergeo.Alohomora_2.Levicorpus(presenter.views.item.Tergeo, 0.0f);
        }
    }
}
