/*
 * When the presenter's animation finishes, posts a PromotionDidOpen event carrying the activity
 * breakpoint's name to the shared bus. Only after posting does it clear the presenter's animating
 * flag.
 */
package com.quaderia.sdk.internal.ui.recommended;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;

final class AnimationEndListener extends AnimatorListenerAdapter {
    final RecommendedAppsPresenter presenter;

    AnimationEndListener(RecommendedAppsPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        EventBusHolder.getBus()
                .post(new BusEvents.PromotionDidOpen(presenter.activity.getBreakpoint().name));
        presenter.animating = false;
    }
}
