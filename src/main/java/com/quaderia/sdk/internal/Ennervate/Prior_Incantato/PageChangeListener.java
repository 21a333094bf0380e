package com.quaderia.sdk.internal.Ennervate.Prior_Incantato;

import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppsViewPager;

/**
 * When scrolling settles, the visible apps are marked as seen and the remaining count is
 * refreshed.
 */
final class PageChangeListener extends RecommendedAppsViewPager.Incarcerous {
	final PagerSetupListener owner;
	
	@Override
	public void Alohomora(int state) {
		// State 0 is the idle state.
		if (state == 0) {
			owner.owner.Flipendo_3.markAppsSeen(owner.owner.Orchideous_3.Prior_Incantato.getCurrentItem());
			if (owner.owner.Ennervate) {
				owner.owner.Orchideous_3.Flipendo.Prior_Incantato.setText(Integer.toString(owner.owner.Tergeo.Flipendo()));
				// The count is read again after the text is set, and a count of zero or less
				// triggers the call below.
				if (owner.owner.Tergeo.Flipendo() <= 0) {
					owner.owner.Orchideous(true);
				}
			}
		}
	}
	
	PageChangeListener(PagerSetupListener owner) {
		this.owner = owner;
	}
}
