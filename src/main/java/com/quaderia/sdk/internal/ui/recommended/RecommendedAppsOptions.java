/*
 * Holds the settings for a recommended-apps screen: the context, header and footer flags,
 * container height, and the display density read once from the context.
 */
package com.quaderia.sdk.internal.ui.recommended;

import android.content.Context;

import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;

public final class RecommendedAppsOptions
{
    public final Context context;
    /**
     * Not set by the constructor, so it stays null until some caller assigns it.
     */
    public RecommendedAppsPromotion promotion;
    public final float density;
    public final boolean hasHeader;
    public final boolean hasFooter;
    public final int containerHeight;
    
    public RecommendedAppsOptions(final Context context, final boolean hasHeader, final boolean hasFooter, final int containerHeight) {
        super();
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        this.containerHeight = containerHeight;
    }
}
