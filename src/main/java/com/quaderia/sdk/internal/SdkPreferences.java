package com.quaderia.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file in the host app.
 */
public final class SdkPreferences {
    private SdkPreferences() {
    }

    public static SharedPreferences get(Context context) {
        // Every caller gets the same private file, so keys such as "lsid", read in Orchideous, are
        // shared.
        return context.getSharedPreferences("com.quaderia.sdk", Context.MODE_PRIVATE);
    }
}
