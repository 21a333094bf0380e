/*
 * Refreshes the unread badge from the promotion's unread count. It marks apps up to the current
 * pager item as seen first, then either collapses the badge when none are unread or shows the
 * count. Bounce animations play only when the badge was collapsed; otherwise the same end values
 * are applied at once.
 */
package com.quaderia.sdk.internal.ui.recommended;

import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class ToggleRunnable implements Runnable {
    final RecommendedAppsPresenter presenter;

    ToggleRunnable(RecommendedAppsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Read before any change to expanded, since both branches below overwrite it.
        boolean expanding = !presenter.expanded;
        // Marking runs before counting, so the apps reached in the pager no longer count as
        // unread.
        presenter.promotionAdapter.markAppsSeen(presenter.views.pager.getCurrentItem());

        int count = presenter.promotion.countUnread();
        // Zero or fewer unread collapses the badge with no animation, whatever its earlier state.
        if (count <= 0) {
            presenter.expanded = false;
            presenter.hideControls(false);
            return;
        }

        presenter.views.item.badgeCount.setText(Integer.toString(count));
        presenter.views.item.badgeCount.setTextColor(presenter.promotion.textColor);
        presenter.expanded = true;

        // Badge and count bounce in over 1500 ms while the title slides back over 300 ms; an
        // already shown badge just has its count replaced.
        if (expanding) {
            ViewPropertyAnimator.animate(presenter.views.item.badge).setDuration(1500L).setInterpolator(new BounceInterpolator()).scaleX(1.0f).scaleY(1.0f);
            ViewPropertyAnimator.animate(presenter.views.item.badgeCount).setDuration(1500L).setInterpolator(new BounceInterpolator()).scaleX(1.0f).scaleY(1.0f);
            ViewPropertyAnimator.animate(presenter.views.item.title).setDuration(300L).setInterpolator(new OvershootInterpolator()).translationX(0.0f);
        } else {
            ViewHelper.setScaleX(presenter.views.item.badge, 1.0f);
            ViewHelper.setScaleY(presenter.views.item.badge, 1.0f);
            ViewHelper.setScaleX(presenter.views.item.badgeCount, 1.0f);
            ViewHelper.setScaleY(presenter.views.item.badgeCount, 1.0f);
            ViewHelper.setTranslationX(presenter.views.item.title, 0.0f);
        }
    }
}
