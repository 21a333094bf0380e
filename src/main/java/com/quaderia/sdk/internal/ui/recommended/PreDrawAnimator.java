/*
 * Runs once, just before the presenter's root first draws, when view heights are known. Unless
 * immediate, it plays the entrance. The pager and link text, or the top bar when not from the
 * bottom, start shifted by their height and slide to zero over 300 ms. Meanwhile the bottom bar
 * fades from 0 to 0.6 alpha and shrinks from a stretched scale to 1, with the presenter flagged
 * animating. When immediate, it only refreshes the badge and sets the bar's final pivot and alpha.
 */
package com.quaderia.sdk.internal.ui.recommended;

import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quaderia.sdk.internal.XplodeCore;

final class PreDrawAnimator implements ViewTreeObserver.OnPreDrawListener {
	final RecommendedAppsPresenter owner;
	final boolean immediate;
	
	private void layoutViews() {
		// Removed before anything else so that later frames do not restart the animation.
		owner.views.root.getViewTreeObserver().removeOnPreDrawListener(this);
		if (!immediate) {
			if ((!owner.showRecommendations) || (XplodeCore.getInstance().docks.getDock(owner.placement).badgeOn)) {
				owner.updateBadge(false);
			}
			if (owner.fromBottom) {
				// Example: a 400 px pager with a 60 px badge item gives -460, so both views start
				// fully above their resting place.
				int offset = -owner.views.pager.getHeight();
				if (owner.showRecommendations) {
					offset -= owner.views.item.root.getHeight();
				}
				
				ViewHelper.setTranslationY(owner.views.pager, offset);
				ViewHelper.setTranslationY(owner.views.linkText, offset);
				
				ViewPropertyAnimator.animate(owner.views.pager).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0F);
				ViewPropertyAnimator.animate(owner.views.linkText).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0F);
				owner.views.item.root.bringToFront();
			} else {
				int height = owner.views.topBar.getHeight();
				int offset = height;
				if (owner.showRecommendations) {
					// Example: a 120 px top bar and a 40 px item give 80, so the bar starts 80 px
					// lower and leaves the item's height visible.
					offset = height - owner.views.item.root.getHeight();
				}
				ViewHelper.setTranslationY(owner.views.topBar, offset);
				ViewPropertyAnimator.animate(owner.views.topBar).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0F);
			}
			
			int badgeHeight = owner.fromBottom && owner.showRecommendations ? owner.views.item.content.getHeight() : 0;
			// Example: root 800 px, badge content 60 px, bottom bar 100 px gives 7.4, so the bar
			// first spans the root minus the badge. A bar of height zero would give an infinite
			// ratio.
			float ratio = (float) (owner.views.root.getHeight() - badgeHeight) / owner.views.bottomBar.getHeight();
			
			ViewHelper.setAlpha(owner.views.bottomBar, 0.0F);
			// Pivot on the bottom edge when from the bottom, so the bar shrinks toward the bottom;
			// otherwise toward the top.
			ViewHelper.setPivotY(owner.views.bottomBar, owner.fromBottom ? owner.views.bottomBar.getHeight() : 0.0F);
			ViewHelper.setScaleY(owner.views.bottomBar, ratio);
			
			ViewPropertyAnimator.animate(owner.views.bottomBar).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimationEndListener(owner)).scaleY(1.0F).alpha(0.6F);
			owner.animating = true;
			if (owner.showRecommendations) {
				owner.createSlideAnimation(owner.views.item, true, 300).start();
			}
		} else {
			owner.updateBadge(false);
			ViewHelper.setPivotY(owner.views.bottomBar, 0.0F);
			ViewHelper.setAlpha(owner.views.bottomBar, 0.6F);
		}
	}
	
	@Override
	public boolean onPreDraw() {
		layoutViews();
		// Returning true lets this frame draw with the starting offsets already applied.
		return true;
	}
	
	PreDrawAnimator(RecommendedAppsPresenter owner, boolean immediate) {
		this.owner = owner;
		this.immediate = immediate;
	}
}
