package com.quaderia.sdk.internal.ui.dock;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;

final class HideAnimationListener extends AnimatorListenerAdapter {
    final Dock dock;
    final View view;

    HideAnimationListener(Dock dock, View view) {
        this.dock = dock;
        this.view = view;
    }

    /**
     * When the hide animation ends, the view stays laid out but becomes invisible and
     * disabled, so it takes no taps while hidden.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        EventBusHolder.getBus().post(new BusEvents.DockDidHide(this.dock.breakpointName));
        this.view.clearAnimation();
        this.view.setVisibility(View.INVISIBLE);
        this.view.setEnabled(false);
        this.dock.resetPosition(this.view);
    }
}
