/*
 * Runs when the image promotion's slide-in animation, started by PreDrawHandler, finishes. It
 * posts PromotionDidOpen with the activity's breakpoint name and then returns the root view to no
 * layer.
 */
package com.quaderia.sdk.internal.ui.media;

import android.support.v4.view.ViewCompat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;

final class FadeInEndListener extends AnimatorListenerAdapter
{

    final PreDrawHandler handler;

    FadeInEndListener(PreDrawHandler preDrawHandler)
    {
        super();
        handler = preDrawHandler;
    }

    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        // Because the event is posted here rather than in onPreDraw, image promotions are
        // announced only after the 250 ms slide-in completes.
        EventBusHolder.getBus().post(new BusEvents.PromotionDidOpen(handler.presenter.activity.getBreakpoint().name));
        // This undoes the hardware layer that PreDrawHandler set for
        // the duration of the animation.
        ViewCompat.setLayerType(handler.presenter.views.root, ViewCompat.LAYER_TYPE_NONE, null);
    }
}
