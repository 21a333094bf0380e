/*
 * Parcelable.Creator that rebuilds BreakpointSettings through its package-visible Parcel
 * constructor and allocates BreakpointSettings arrays.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class BreakpointSettingsCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel source) {
		return new BreakpointSettings(source);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new BreakpointSettings[size];
	}
}
