package com.quaderia.sdk.internal.ui.recommended;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.ViewUtils;

/**
 * Runs on the first global layout of the presenter's root, when the pager has its size. It
 * optionally slides the badge item in, then builds a RecommendedAppsAdapter over the promotion. It
 * attaches that adapter and a PageChangeListener to the pager and restores the presenter's
 * selected page.
 */
final class PagerSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final long timestamp;
	final RecommendedAppsPresenter owner;
	final boolean showBadge;
	
	private void setupPager() {
		// Unregistered first, because global layout fires on every later layout pass and the setup
		// must run only once.
		ViewUtils.removeGlobalLayoutListener(owner.views.root, this);
		
		if (showBadge && owner.showRecommendations) {
			owner.createSlideAnimation(owner.views.item, true, 0).start();
		}
		
		// Stored on the presenter so PageChangeListener can mark apps seen through it.
		owner.promotionAdapter = new RecommendedAppsAdapter(owner.activity, owner.promotion, owner.views.pager, timestamp);
		owner.views.pager.setAdapter(owner.promotionAdapter);	
		owner.views.pager.setOnPageChangeListener(new PageChangeListener(this));
		owner.views.pager.setCurrentItem(owner.selectedPage);
	}
	
	@Override
	public void onGlobalLayout() {
		setupPager();
	}
	
	PagerSetupListener(RecommendedAppsPresenter owner, boolean showBadge, long timestamp) {
		this.owner = owner;
		this.showBadge = showBadge;
		this.timestamp = timestamp;
	}
}
