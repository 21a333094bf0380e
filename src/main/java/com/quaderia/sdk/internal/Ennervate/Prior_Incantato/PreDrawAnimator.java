package com.quaderia.sdk.internal.Ennervate.Prior_Incantato;

import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.view.ViewHelper;

/**
 * This animates the panels into place on the first draw, when view heights are available.
 */
final class PreDrawAnimator implements ViewTreeObserver.OnPreDrawListener {
	final Alohomora owner;
	final boolean immediate;
	
	private void layoutViews() {
		// The listener is removed before anything else so the animation starts only once.
		owner.Orchideous_3.Alohomora.getViewTreeObserver().removeOnPreDrawListener(this);
		if (!immediate) {
			if ((!owner.Levicorpus) || (com.quaderia.sdk.internal.Pack.Alohomora().Levicorpus.Alohomora(owner.Incendio_2).Mobilicorpus)) {
				Alohomora.access$2200(owner, false);
			}
			if (owner.Prior_Incantato) {
				// The panels start above their final position by the pager's height, plus the
				// badge height when a badge is shown. They then slide down to 0.
				int offset = -owner.Orchideous_3.Prior_Incantato.getHeight();
				if (owner.Levicorpus) {
					offset -= owner.Orchideous_3.Flipendo.Alohomora.getHeight();
				}
				
				ViewHelper.setTranslationY(owner.Orchideous_3.Prior_Incantato, offset);
				ViewHelper.setTranslationY(owner.Orchideous_3.Levicorpus, offset);
				
				com.nineoldandroids.view.ViewPropertyAnimator.animate(owner.Orchideous_3.Prior_Incantato).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0F);
				com.nineoldandroids.view.ViewPropertyAnimator.animate(owner.Orchideous_3.Levicorpus).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0F);
				owner.Orchideous_3.Flipendo.Alohomora.bringToFront();
			} else {
				int height = owner.Orchideous_3.Tergeo.getHeight();
				int offset = height;
				if (owner.Levicorpus) {
					// The panel starts below by its own height. When a badge is shown, the badge
					// height is subtracted so the badge stays in view.
					offset = height - owner.Orchideous_3.Flipendo.Alohomora.getHeight();
				}
				ViewHelper.setTranslationY(owner.Orchideous_3.Tergeo, offset);
				com.nineoldandroids.view.ViewPropertyAnimator.animate(owner.Orchideous_3.Tergeo).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0F);
			}
			
			int badgeHeight = owner.Prior_Incantato && owner.Levicorpus ? owner.Orchideous_3.Flipendo.Orchideous.getHeight() : 0;
			// The ratio is the container height, less the badge height, over this view's height.
			// It is used as the starting scale so the view first covers the container. Division by
			// a zero height gives Infinity.
			float ratio = (float) (owner.Orchideous_3.Alohomora.getHeight() - badgeHeight) / owner.Orchideous_3.Orchideous.getHeight();
			
			ViewHelper.setAlpha(owner.Orchideous_3.Orchideous, 0.0F);
			// The pivot is placed at the bottom edge when the panels drop from the top, and at 0
			// otherwise.
			ViewHelper.setPivotY(owner.Orchideous_3.Orchideous, owner.Prior_Incantato ? owner.Orchideous_3.Orchideous.getHeight() : 0.0F);
			ViewHelper.setScaleY(owner.Orchideous_3.Orchideous, ratio);
			
			com.nineoldandroids.view.ViewPropertyAnimator.animate(owner.Orchideous_3.Orchideous).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Incarcerous(owner)).scaleY(1.0F).alpha(0.6F);
			owner.Incarcerous = true;
			if (owner.Levicorpus) {
				owner.Alohomora(owner.Orchideous_3.Flipendo, true, 300).Alohomora();
			}
		} else {
			// In immediate mode, the end state is applied without animation.
			Alohomora.access$2200(owner, false);
			ViewHelper.setPivotY(owner.Orchideous_3.Orchideous, 0.0F);
			ViewHelper.setAlpha(owner.Orchideous_3.Orchideous, 0.6F);
		}
	}
	
	@Override
	public boolean onPreDraw() {
		layoutViews();
		return true;
	}
	
	PreDrawAnimator(Alohomora owner, boolean immediate) {
		this.owner = owner;
		this.immediate = immediate;
	}
}
