/*
 * Handles taps on recommended-app pages by scrolling the adapter's pager to the tapped page.
 */
package com.quaderia.sdk.internal.ui.recommended;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	final RecommendedAppsAdapter owner;
	
	// Scrolls the pager to the tapped page
	private void selectPage(View view) {
		// The tag is the Integer position that RecommendedAppsAdapter.instantiateItem sets on each
		// page container.
		owner.pager.setCurrentItem(((Integer)view.getTag()).intValue());
	}
	
	@Override
	public void onClick(View view) {
		selectPage(view);
	}
	
	ItemClickListener(RecommendedAppsAdapter owner) {
		this.owner = owner;
	}
}
