package com.quaderia.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file in the host app.
 */
public final class Reducio {
    private Reducio() {
    }

    public static SharedPreferences Alohomora(Context context) {
        return context.getSharedPreferences("com.quaderia.sdk", Context.MODE_PRIVATE);
    }
}
