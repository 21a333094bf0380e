package com.quaderia.sdk.internal.Ennervate.Prior_Incantato;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.ViewUtils;

/**
 * This listener builds the pager once, after the first layout, when view sizes are known.
 */
final class PagerSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final long timestamp;
	final Alohomora owner;
	final boolean showBadge;
	
	private void setupPager() {
		// The listener is removed first so the setup runs only once, even though layout passes
		// repeat.
		ViewUtils.removeGlobalLayoutListener(owner.Orchideous_3.Alohomora, this);
		
		if (showBadge && owner.Levicorpus) {
			owner.Alohomora(owner.Orchideous_3.Flipendo, true, 0).Alohomora();
		}
		
		owner.Flipendo_3 = new RecommendedAppsAdapter(owner.Alohomora_4, owner.Tergeo, owner.Orchideous_3.Prior_Incantato, timestamp);
		owner.Orchideous_3.Prior_Incantato.setAdapter(owner.Flipendo_3);	
		owner.Orchideous_3.Prior_Incantato.setOnPageChangeListener(new PageChangeListener(this));
		// The page is restored from the stored index. The adapter must already be set for this to
		// take effect.
		owner.Orchideous_3.Prior_Incantato.setCurrentItem(owner.Reducio);
	}
	
	@Override
	public void onGlobalLayout() {
		setupPager();
	}
	
	PagerSetupListener(Alohomora owner, boolean showBadge, long timestamp) {
		this.owner = owner;
		this.showBadge = showBadge;
		this.timestamp = timestamp;
	}
}
