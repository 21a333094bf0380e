package com.quaderia.sdk.internal.ui.dock;

/**
 * Shows the dock's bar again after its rebuild (update) has run.
 */
final class DockRebuild {
    /**
     * RevealRunnable reaches the dock and main handler through this.
     */
    final DockUpdateRunnable update;

    DockRebuild(DockUpdateRunnable update) {
        this.update = update;
    }
}
