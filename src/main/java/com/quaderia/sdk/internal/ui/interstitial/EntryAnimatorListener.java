/*
 * When the entry animation ends, announces on the event bus that the promotion opened, tagged with
 * the breakpoint name, and returns the content view to no layer type.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.support.v4.view.ViewCompat;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;

final class EntryAnimatorListener extends AnimatorListenerAdapter {

	final RevealOnPreDraw entryListener;

	EntryAnimatorListener(RevealOnPreDraw entryListener) {
		this.entryListener = entryListener;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		EventBusHolder.getBus().post(new BusEvents.PromotionDidOpen(entryListener.holder.activity.getBreakpoint().name));
		ViewCompat.setLayerType(entryListener.holder.views.contentView, View.LAYER_TYPE_NONE, null);
	}
}
