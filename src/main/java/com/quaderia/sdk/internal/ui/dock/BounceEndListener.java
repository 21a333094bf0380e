package com.quaderia.sdk.internal.ui.dock;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Frees the dock for the next bounce when this one ends.
 */
public final class BounceEndListener extends AnimatorListenerAdapter {
    final Dock dock;

    public BounceEndListener(Dock dock) {
        this.dock = dock;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // This clears the flag that Dock.bounce sets, so a new bounce may start.
        dock.bouncing = false;
    }
}
