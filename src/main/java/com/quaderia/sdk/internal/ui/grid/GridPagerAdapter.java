/*
 * The constructor builds every page view up front and hands those same views to the ViewPager, so
 * instantiateItem only attaches a stored view and destroyItem only detaches it. Each page gets its
 * slice of the items and the index of its first item, so a tap reports its position across all
 * pages.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.views.grid.GridPageView;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid's pages, pageSize tiles each; a tap on a tile opens its app.
 */
final class GridPagerAdapter extends PagerAdapter implements GridPageView.Listener {
    final PromotionActivity activity;
    final Breakpoint breakpoint;
    final List pages = new ArrayList();

    GridPagerAdapter(PromotionActivity activity, Breakpoint breakpoint, List items, int pageSize) {
        this.activity = activity;
        this.breakpoint = breakpoint;
        // A page size below 1 is treated as 1, so the loop always advances.
        int size = Math.max(1, pageSize);
        // For example, 10 items with size 4 make pages [0,4), [4,8) and [8,10) with first indices
        // 0, 4 and 8; an empty item list makes no pages.
        for (int first = 0; first < items.size(); first += size) {
            pages.add(new GridPageView(activity,
                    items.subList(first, Math.min(items.size(), first + size)), first, this));
        }
    }

    /**
     * The tile at this index of all tiles was tapped.
     */
    public final void open(int index, Target target) {
        activity.resolveAppClick(target, index);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key, so an identity comparison is enough.
        return view == object;
    }
}
