package com.quaderia.sdk.internal;

/**
 * The promotion types, by the name the back end gives them (typeName); any other name is
 * UNKNOWN.
 */
public enum PromotionType {
    INTERSTITIAL("interstitial"), GRID("grid"), RECOMMENDED_APPS("recommended_apps"), MEDIA("media"), UNKNOWN("");

    public final String typeName;

    PromotionType(String typeName) {
        this.typeName = typeName;
    }

    public static PromotionType fromTypeName(String name) {
        for (PromotionType type : values()) {
            // UNKNOWN is skipped, so an empty name reaches UNKNOWN only through the fallback. A
            // null name also gives UNKNOWN, because equals(null) is false.
            if (type != UNKNOWN && type.typeName.equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
