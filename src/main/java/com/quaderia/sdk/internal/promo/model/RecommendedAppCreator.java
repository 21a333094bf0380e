/*
 * Parcelable creator for RecommendedAppsPromotion.RecommendedApp. It rebuilds a single app from a
 * parcel through the constructor that takes a byte argument, and it allocates typed arrays.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendedAppCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RecommendedAppsPromotion.RecommendedApp(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecommendedAppsPromotion.RecommendedApp[size];
    }
}
