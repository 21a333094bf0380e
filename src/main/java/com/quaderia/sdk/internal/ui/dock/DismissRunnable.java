/*
 * Runnable that ends a reveal: it reaches the dock through the reveal's owner chain, clears its
 * bouncing flag and closes revealDialog.
 */
package com.quaderia.sdk.internal.ui.dock;

final class DismissRunnable implements Runnable {
    final RevealRunnable reveal;

    DismissRunnable(RevealRunnable revealRunnable) {
        this.reveal = revealRunnable;
    }

    /**
     * Clears bouncing before dismissing revealDialog.
     */
    @Override
    public final void run() {
        this.reveal.owner.update.dock.bouncing = false;
        this.reveal.owner.update.dock.revealDialog.dismiss();
    }
}
