package com.quaderia.sdk.internal.ui.dock;

import android.view.View;

final class RevealRunnable implements Runnable {
    final DockRebuild owner;

    RevealRunnable(DockRebuild rebuild) {
        this.owner = rebuild;
    }

    /**
     * Only acts while built is still set. The dock view is shown and revealDialog is dismissed 200
     * ms later.
     */
    @Override
    public final void run() {
        if (this.owner.update.dock.built) {
            this.owner.update.dock.bar.root.setVisibility(View.VISIBLE);
            this.owner.update.handler.postDelayed(new DismissRunnable(this), 200L);
        }
    }
}
