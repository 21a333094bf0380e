/*
 * Reacts when the recommended-apps pager reports scroll state 0. It marks the apps from the
 * current page onward as seen. While the presenter is expanded, it also shows the fresh unread
 * count on the badge and hides the controls once that count reaches zero.
 */
package com.quaderia.sdk.internal.ui.recommended;

import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppsViewPager;

final class PageChangeListener extends RecommendedAppsViewPager.SimpleOnPageChangeListener {
	final PagerSetupListener owner;
	
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == 0) {
			owner.owner.promotionAdapter.markAppsSeen(owner.owner.views.pager.getCurrentItem());
			if (owner.owner.expanded) {
				owner.owner.views.item.badgeCount.setText(Integer.toString(owner.owner.promotion.countUnread()));
				if (owner.owner.promotion.countUnread() <= 0) {
					owner.owner.hideControls(true);
				}
			}
		}
	}
	
	PageChangeListener(PagerSetupListener owner) {
		this.owner = owner;
	}
}
