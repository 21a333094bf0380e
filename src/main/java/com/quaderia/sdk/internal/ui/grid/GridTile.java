/*
 * Holds one grid tile's references, which GridPageView reads through icon(), title() and target().
 * TileIconListener later puts the loaded bitmap into the same drawable. The id and image are kept
 * without an accessor from that interface.
 */
package com.quaderia.sdk.internal.ui.grid;

import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionString;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.views.PromoDrawable;
import com.quaderia.sdk.internal.views.grid.GridPageView;

/**
 * One tile of the grid: its app's id, title, icon drawable, icon image and target.
 */
final class GridTile implements GridPageView.Tile {
    final String id;
    final PromotionString title;
    final PromoDrawable drawable;
    final PromotionImage image;
    final Target target;

    GridTile(String id, PromotionString title, PromoDrawable drawable, PromotionImage image, Target target) {
        this.id = id;
        this.title = title;
        this.drawable = drawable;
        this.image = image;
        this.target = target;
    }

    public PromoDrawable icon() {
        return drawable;
    }

    public PromotionString title() {
        return title;
    }

    public Target target() {
        return target;
    }
}
