package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid's pages (Orchideous), pageSize tiles each; a tap on a tile opens its app.
 */
final class Flipendo extends PagerAdapter implements com.quaderia.sdk.internal.views.Alohomora.Tergeo.Listener {
    final PromotionActivity activity;
    final Breakpoint breakpoint;
    final List Orchideous = new ArrayList();

    Flipendo(PromotionActivity activity, Breakpoint breakpoint, List items, int pageSize) {
        this.activity = activity;
        this.breakpoint = breakpoint;
        int size = Math.max(1, pageSize);
        for (int first = 0; first < items.size(); first += size) {
            Orchideous.add(new com.quaderia.sdk.internal.views.Alohomora.Tergeo(activity,
                    items.subList(first, Math.min(items.size(), first + size)), first, this));
        }
    }

    /**
     * The tile at this index of all tiles was tapped.
     */
    public final void open(int index, com.quaderia.sdk.internal.promo.model.properties.Target target) {
        activity.resolveAppClick(target, index);
    }

    @Override
    public int getCount() {
        return Orchideous.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) Orchideous.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
