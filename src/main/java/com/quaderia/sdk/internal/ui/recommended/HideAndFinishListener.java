/*
 * When an animator ends, makes the presenter's root view invisible at once, then posts a
 * FinishRunnable to the main looper. That runnable closes the activity 100 ms later, so the hidden
 * view is not seen during the exit.
 */
package com.quaderia.sdk.internal.ui.recommended;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class HideAndFinishListener extends AnimatorListenerAdapter {
	final RecommendedAppsPresenter owner;
	
	private void hideAndFinish() {
		owner.views.root.setVisibility(View.INVISIBLE);
		new Handler(Looper.getMainLooper()).postDelayed(new FinishRunnable(this), 100L);
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		hideAndFinish();
	}
	
	HideAndFinishListener(RecommendedAppsPresenter owner) {
		this.owner = owner;
	}
}
