package com.quaderia.sdk.internal.views.recommended_apps;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The pager of the recommended apps' cards. It can step through the cards by itself: each step
 * moves to the next card and schedules the following one.
 */
public final class RecommendedAppsViewPager extends ViewPager {
    /**
     * The card index this pager last moved to; setCurrentPagerIndex keeps it equal to the shown
     * item.
     */
    int currentPagerIndex;

    public RecommendedAppsViewPager(Context context) {
        super(context);
    }

    final void setCurrentPagerIndex(int index) {
        currentPagerIndex = index;
        setCurrentItem(index, true);
    }

    /**
     * Schedules the next step.
     */
    final void scheduleAutoScroll() {
        // Each call posts one step 4000 ms later, so calling it again before then queues a second
        // step.
        postDelayed(new PagerAutoScroller(this), 4000L);
    }
}
