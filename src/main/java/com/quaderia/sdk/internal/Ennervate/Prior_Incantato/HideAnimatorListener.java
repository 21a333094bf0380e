package com.quaderia.sdk.internal.Ennervate.Prior_Incantato;

import com.quaderia.sdk.internal.Ennervate.Tergeo_2;

final class HideAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final RecommendedAppsPresenter owner;
	final Tergeo_2.Alohomora views;
	
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		// The base callback runs before the views are reset, so any work it does still sees the
		// state from before the reset.
		super.onAnimationEnd(animator);
		
		// This resets the value on the held view to 0 once the hide animation has finished.
		android.support.v4.view.ViewCompat.setLayerType(views.Alohomora, 0, null);
	}

	HideAnimatorListener(RecommendedAppsPresenter owner, Tergeo_2.Alohomora views) {
		this.owner = owner;
		this.views = views;
	}
	
}
