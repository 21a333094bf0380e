package com.quaderia.sdk.internal.ui.dock;

final class RevealRunnable implements Runnable {
    final DockRebuild owner;

    RevealRunnable(DockRebuild incendio) {
        this.owner = incendio;
    }

    /**
     * Only acts while Silencio_2 is still set. The dock view is shown and Protego is dismissed 200
     * ms later.
     */
    @Override
    public final void run() {
        if (this.owner.update.dock.built) {
            this.owner.update.dock.bar.root.setVisibility(0);
            this.owner.update.handler.postDelayed(new DismissRunnable(this), 200L);
        }
    }
}
