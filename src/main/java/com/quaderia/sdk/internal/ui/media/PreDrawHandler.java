/*
 * Plays the promotion's entrance on the first pre-draw of the root view, when its height is known.
 * Image promotions slide up from twice their height below over 250 ms with deceleration, and
 * FadeInEndListener posts PromotionDidOpen when that ends. Video promotions post PromotionDidOpen
 * at once.
 */
package com.quaderia.sdk.internal.ui.media;

import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.support.v4.view.ViewCompat;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;

final class PreDrawHandler implements ViewTreeObserver.OnPreDrawListener {

    final MediaPresenter presenter;

    PreDrawHandler(MediaPresenter presenter) {
        this.presenter = presenter;
    }

    public final boolean onPreDraw() {
        // Pre-draw fires before every frame, so unregistering first makes the entrance run only
        // once.
        presenter.views.root.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!presenter.isVideo) {
            // slide the layout in from below
            ViewHelper.setTranslationY(presenter.views.root, 2 * presenter.views.root.getHeight());
            // A hardware layer is used while animating. FadeInEndListener removes it afterwards.
            ViewCompat.setLayerType(presenter.views.root, ViewCompat.LAYER_TYPE_HARDWARE, null);
            ViewPropertyAnimator.animate(presenter.views.root).setDuration(250L).setInterpolator(new DecelerateInterpolator()).translationY(0.0F).setListener(new FadeInEndListener(this));
        } else {
            EventBusHolder.getBus().post(new BusEvents.PromotionDidOpen(presenter.activity.getBreakpoint().name));
        }
        // Returning true lets this frame draw.
        return true;
    }
}
