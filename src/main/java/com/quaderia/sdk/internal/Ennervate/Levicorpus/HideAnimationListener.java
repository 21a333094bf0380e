package com.quaderia.sdk.internal.Ennervate.Levicorpus;

import android.view.View;

final class HideAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final Alohomora dock;
    final View view;

    HideAnimationListener(Alohomora alohomora, View view) {
        this.dock = alohomora;
        this.view = view;
    }

    /**
     * When the hide animation ends, the view stays laid out but becomes invisible (4) and
     * disabled, so it takes no taps while hidden.
     */
    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator alohomora) {
        super.onAnimationEnd(alohomora);
        com.quaderia.sdk.internal.EventBusHolder.getBus().post(new com.quaderia.sdk.internal.events.BusEvents.DockDidHide(this.dock.Orchideous_3));
        this.view.clearAnimation();
        this.view.setVisibility(4);
        this.view.setEnabled(false);
        this.dock.Orchideous(this.view);
    }
}
