/*
 * Parcelable creator that rebuilds Breakpoint objects from a Parcel and allocates typed Breakpoint
 * arrays for bulk reads.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BreakpointCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Breakpoint(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Breakpoint[size];
    }
}
