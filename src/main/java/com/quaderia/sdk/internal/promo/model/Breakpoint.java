package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;

/**
 * A named slot that may hold a promotion; "_default" and "_default_grid" are treated as the
 * special default names.
 */
public class Breakpoint implements Parcelable {
    public BreakpointSettings Tergeo;
    public String    Orchideous;
    public Promotion Flipendo;
    public boolean   Alohomora;

    // Used by the parcel creator.
    Breakpoint(Parcel in, byte marker) {
        this(in);
    }

    public Breakpoint(String name, BreakpointSettings settings, Promotion p) {
        this.Tergeo = settings;
        this.Flipendo = p;
        this.Orchideous = name;

        // New breakpoints always start disabled.
        this.Alohomora = false;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if name is null, which can happen after reading a parcel
        // that held a null string.
        if (Orchideous.equals("_default")) {
            return "default breakpoint";
        } else if (Orchideous.equals("_default_grid")) {
            return "default grid breakpoint";
        } else {
            return "breakpoint [" + Orchideous + "]";
        }
    }

    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The enabled flag is not written, so a breakpoint read back from a parcel is always
        // disabled.
        out.writeString(Orchideous);
        out.writeParcelable(Tergeo, 0);
        out.writeParcelable(Flipendo, 0);
    }
    public static final Parcelable.Creator CREATOR = new BreakpointCreator();

    /**
     * Reads fields in the exact order writeToParcel writes them; reordering either side corrupts
     * the data.
     */
    private Breakpoint(Parcel in) {
        Orchideous = in.readString();
        Tergeo = in.readParcelable(BreakpointSettings.class.getClassLoader());
        Flipendo = in.readParcelable(Promotion.class.getClassLoader());
    }
}
