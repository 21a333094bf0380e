/*
 * A Runnable whose run does nothing; onBackPressed hands one to the task executor.
 */
package com.quaderia.sdk.internal.ui.recommended;

final class EmptyRunnable implements Runnable {
    final RecommendedAppsPresenter presenter;

    EmptyRunnable(RecommendedAppsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
    }
}
