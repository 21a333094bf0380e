/*
 * Holds a named breakpoint that pairs BreakpointSettings with the Promotion to show there, and
 * flattens it into an Android Parcel. BreakpointCreator rebuilds it through the package-private
 * marker constructor, which delegates to the private Parcel constructor. Both directions handle
 * name, settings and promotion in the same order.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;

public class Breakpoint implements Parcelable {
    public BreakpointSettings settings;
    public String    name;
    public Promotion promotion;
    public boolean   marked;

    // Used by the parcel creator.
    Breakpoint(Parcel in, byte marker) {
        this(in);
    }

    public Breakpoint(String name, BreakpointSettings settings, Promotion promotion) {
        this.settings = settings;
        this.promotion = promotion;
        this.name = name;

        this.marked = false;
    }

    @Override
    public String toString() {
        // name must be non-null here. The two reserved names get fixed labels: "_default" gives
        // "default breakpoint", and any other name gives "breakpoint [name]".
        if (name.equals("_default")) {
            return "default breakpoint";
        } else if (name.equals("_default_grid")) {
            return "default grid breakpoint";
        } else {
            return "breakpoint [" + name + "]";
        }
    }

    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeParcelable(settings, 0);
        out.writeParcelable(promotion, 0);
    }
    public static final Parcelable.Creator CREATOR = new BreakpointCreator();

    /**
     * Reads in exactly the order writeToParcel wrote. marked is not in the parcel, so a restored
     * breakpoint has marked false.
     */
    private Breakpoint(Parcel in) {
        name = in.readString();
        settings = in.readParcelable(BreakpointSettings.class.getClassLoader());
        promotion = in.readParcelable(Promotion.class.getClassLoader());
    }
}
