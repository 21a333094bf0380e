package com.quaderia.sdk.internal.ui.dock;

import android.view.View;

final class HideAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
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
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        super.onAnimationEnd(animation);
        com.quaderia.sdk.internal.EventBusHolder.getBus().post(new com.quaderia.sdk.internal.events.BusEvents.DockDidHide(this.dock.breakpointName));
        this.view.clearAnimation();
        this.view.setVisibility(View.INVISIBLE);
        this.view.setEnabled(false);
        this.dock.resetPosition(this.view);
    }
}
