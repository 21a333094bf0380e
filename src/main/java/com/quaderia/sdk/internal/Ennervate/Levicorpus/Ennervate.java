package com.quaderia.sdk.internal.Ennervate.Levicorpus;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Frees the dock for the next bounce when this one ends.
 */
public final class Ennervate extends AnimatorListenerAdapter {
    final Alohomora dock;

    public Ennervate(Alohomora dock) {
        this.dock = dock;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        dock.Sectumsempra = false;
    }
}
