package com.quaderia.sdk.internal.Ennervate.Orchideous;

import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.quaderia.sdk.dependencies.Tergeo.Tergeo.Alohomora_2;

final class RevealOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final Levicorpus holder;

    RevealOnPreDraw(Levicorpus levicorpus) {
        this.holder = levicorpus;
    }

    /**
     * Removed on first call, so the entrance runs once, after the height is known.
     */
    @Override
    public final boolean onPreDraw() {
        this.holder.Orchideous_3.Alohomora.getViewTreeObserver().removeOnPreDrawListener(this);
        // Start below the screen and slide up into place
        Alohomora_2.Prior_Incantato(this.holder.Orchideous_3.Alohomora, this.holder.Orchideous_3.Alohomora.getHeight() * 2);
        // Puts the view on a hardware layer (2) for the animation.
        com.quaderia.sdk.dependencies.v4.view.Erecto.Alohomora(this.holder.Orchideous_3.Alohomora, 2, null);
        // Slides to translation 0 over 250 ms, then Reducio runs.
        com.quaderia.sdk.dependencies.Tergeo.Tergeo.Orchideous.Alohomora(this.holder.Orchideous_3.Alohomora).Alohomora(250L).Alohomora(new DecelerateInterpolator()).Orchideous(0.0f).Alohomora(new Reducio(this));
        return true;
    }
}
