/*
 * Finishes the presenter's activity when run, with the exit transition suppressed.
 */
package com.quaderia.sdk.internal.ui.recommended;

final class FinishRunnable implements Runnable {
	final HideAndFinishListener owner;
	
	// Closes the activity without a transition animation
	private void finishActivity() {
		owner.owner.activity.finish();
		// Called right after finish(); the zero resource ids replace the exit animation with none.
		owner.owner.activity.overridePendingTransition(0, 0);
	}
	
	@Override
	public void run() {
		finishActivity();
	}
	
	FinishRunnable(HideAndFinishListener owner) {
		this.owner = owner;
	}
}
