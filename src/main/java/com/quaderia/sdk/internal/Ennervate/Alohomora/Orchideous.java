package com.quaderia.sdk.internal.Ennervate.Alohomora;

import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionString;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.views.PromoDrawable;

/**
 * One tile of the grid: its app's id, title, icon drawable, icon image (Tergeo) and target
 * (Flipendo).
 */
final class Orchideous implements com.quaderia.sdk.internal.views.Alohomora.Tergeo.Tile {
    final String id;
    final PromotionString title;
    final PromoDrawable drawable;
    final PromotionImage Tergeo;
    final Target Flipendo;

    Orchideous(String id, PromotionString title, PromoDrawable drawable, PromotionImage image, Target target) {
        this.id = id;
        this.title = title;
        this.drawable = drawable;
        this.Tergeo = image;
        this.Flipendo = target;
    }

    public PromoDrawable icon() {
        return drawable;
    }

    public PromotionString title() {
        return title;
    }

    public Target target() {
        return Flipendo;
    }
}
