/*
 * Holds per-screen state for showing a media promotion. The context and its display density are
 * fixed at construction. The promotion and orientation fields are left for callers to set later.
 */
package com.quaderia.sdk.internal.ui.media;

import android.content.Context;

import com.quaderia.sdk.internal.promo.model.MediaPromotion;

public final class MediaScreenState {
 
    public final float                    density;              // screen density
    public final Context                  context;              // context
    public MediaPromotion                 promotion;            // promotion
	public int                            orientation;          // counter
	
	public MediaScreenState(final Context appContext) {
		this.context = appContext;
		this.density = appContext.getResources().getDisplayMetrics().density;
	}
}
