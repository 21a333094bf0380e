/*
 * Parcelable creator for InterstitialPromotion. It rebuilds a promotion from a parcel through the
 * constructor that takes a byte argument, and it allocates typed arrays.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class InterstitialPromotionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new InterstitialPromotion(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new InterstitialPromotion[size];
    }
}
