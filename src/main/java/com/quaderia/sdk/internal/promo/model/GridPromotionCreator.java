/*
 * Parcelable creator for GridPromotion. It rebuilds a promotion through the parcel constructor
 * that takes a byte argument, and it allocates typed arrays.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GridPromotionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GridPromotion(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GridPromotion[size];
    }
}
