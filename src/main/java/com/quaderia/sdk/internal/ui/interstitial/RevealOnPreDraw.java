package com.quaderia.sdk.internal.ui.interstitial;

import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.support.v4.view.ViewCompat;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

final class RevealOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final InterstitialPresenter holder;

    RevealOnPreDraw(InterstitialPresenter presenter) {
        this.holder = presenter;
    }

    /**
     * Removed on first call, so the entrance runs once, after the height is known.
     */
    @Override
    public final boolean onPreDraw() {
        this.holder.views.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Start below the screen and slide up into place
        ViewHelper.setTranslationY(this.holder.views.contentView, this.holder.views.contentView.getHeight() * 2);
        // Puts the view on a hardware layer for the animation.
        ViewCompat.setLayerType(this.holder.views.contentView, ViewCompat.LAYER_TYPE_HARDWARE, null);
        // Slides to translation 0 over 250 ms, then EntryAnimatorListener runs.
        ViewPropertyAnimator.animate(this.holder.views.contentView).setDuration(250L).setInterpolator(new DecelerateInterpolator()).translationY(0.0f).setListener(new EntryAnimatorListener(this));
        return true;
    }
}
