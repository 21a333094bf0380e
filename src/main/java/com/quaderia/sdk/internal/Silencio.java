package com.quaderia.sdk.internal;

/**
 * The promotion types, by the name the back end gives them (Levicorpus); any other name is
 * UNKNOWN.
 */
public enum Silencio {
    INTERSTITIAL("interstitial"), GRID("grid"), RECOMMENDED_APPS("recommended_apps"), MEDIA("media"), UNKNOWN("");

    public final String Levicorpus;

    Silencio(String name) {
        this.Levicorpus = name;
    }

    public static Silencio Alohomora(String name) {
        for (Silencio type : values()) {
            if (type != UNKNOWN && type.Levicorpus.equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
