package com.quaderia.sdk.internal.ui.media;

import android.support.v4.view.ViewCompat;

/**
 * Runs after the slide-in animation ends. It reports the event and resets the layer type that was
 * set before animating.
 */
final class FadeInEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{

    final PreDrawHandler handler;

    FadeInEndListener(PreDrawHandler preDrawHandler)
    {
        super();
        handler = preDrawHandler;
    }

    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
    {
        super.onAnimationEnd(animator);
        // This event is posted only after the slide-in finishes. For video promotions,
        // PreDrawHandler posts the same event right away.
        com.quaderia.sdk.internal.EventBusHolder.getBus().post(new com.quaderia.sdk.internal.events.BusEvents.PromotionDidOpen(handler.presenter.activity.getBreakpoint().name));
        // This undoes the hardware layer that PreDrawHandler set for
        // the duration of the animation.
        ViewCompat.setLayerType(handler.presenter.views.root, ViewCompat.LAYER_TYPE_NONE, null);
    }
}
