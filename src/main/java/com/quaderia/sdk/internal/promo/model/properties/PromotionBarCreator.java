/*
 * Parcelable creator for PromotionBar. It rebuilds a bar from a parcel and allocates arrays of the
 * requested size.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class PromotionBarCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel source) {
		return new PromotionBar(source);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new PromotionBar[size];
	}
}
