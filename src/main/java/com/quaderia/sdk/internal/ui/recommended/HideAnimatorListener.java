package com.quaderia.sdk.internal.ui.recommended;

import android.support.v4.view.ViewCompat;

import com.quaderia.sdk.internal.ui.BarBuilder;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class HideAnimatorListener extends AnimatorListenerAdapter {
	final RecommendedAppsPresenter owner;
	final BarBuilder.Bar views;
	
	@Override
	public void onAnimationEnd(Animator animator) {
		// The base callback runs before the views are reset, so any work it does still sees the
		// state from before the reset.
		super.onAnimationEnd(animator);
		
		// This takes the held view off its hardware layer once the hide animation has finished.
		ViewCompat.setLayerType(views.root, ViewCompat.LAYER_TYPE_NONE, null);
	}

	HideAnimatorListener(RecommendedAppsPresenter owner, BarBuilder.Bar views) {
		this.owner = owner;
		this.views = views;
	}
	
}
