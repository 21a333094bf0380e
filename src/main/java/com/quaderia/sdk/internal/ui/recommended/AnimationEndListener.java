package com.quaderia.sdk.internal.ui.recommended;

/**
 * Ends the close animation: posts an event for the breakpoint and clears the animating flag so a
 * later close can animate again.
 */
final class AnimationEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final RecommendedAppsPresenter presenter;

    AnimationEndListener(RecommendedAppsPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        com.quaderia.sdk.internal.EventBusHolder.getBus()
                .post(new com.quaderia.sdk.internal.events.BusEvents.PromotionDidOpen(presenter.activity.getBreakpoint().name));
        presenter.animating = false;
    }
}
