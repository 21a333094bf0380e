package com.quaderia.sdk.internal.ui.recommended;

/**
 * Refreshes the presenter's badge, passing true to updateBadge, each time it is run.
 */
final class ShowLoadingRunnable implements Runnable {
	final RecommendedAppsPresenter owner;
	
	ShowLoadingRunnable(RecommendedAppsPresenter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateBadge(true);
	}
}
