package com.quaderia.sdk.internal.ui.recommended;

import com.quaderia.sdk.internal.ui.BarBuilder;

final class HideAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final RecommendedAppsPresenter owner;
	final BarBuilder.Bar views;
	
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		// The base callback runs before the views are reset, so any work it does still sees the
		// state from before the reset.
		super.onAnimationEnd(animator);
		
		// This resets the value on the held view to 0 once the hide animation has finished.
		android.support.v4.view.ViewCompat.setLayerType(views.root, 0, null);
	}

	HideAnimatorListener(RecommendedAppsPresenter owner, BarBuilder.Bar views) {
		this.owner = owner;
		this.views = views;
	}
	
}
