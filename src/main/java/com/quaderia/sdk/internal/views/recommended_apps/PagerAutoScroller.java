/*
 * Advances the pager one page past its current index, then asks the pager to schedule the next
 * run, so the scrolling repeats.
 */
package com.quaderia.sdk.internal.views.recommended_apps;

final class PagerAutoScroller implements Runnable {

  final RecommendedAppsViewPager pager;

  PagerAutoScroller(RecommendedAppsViewPager pager) {
    this.pager = pager;
  }

  @Override
  public final void run() {
    final int nextIndex = pager.currentPagerIndex + 1;

    pager.setCurrentPagerIndex(nextIndex);
    pager.scheduleAutoScroll();
  }
}
