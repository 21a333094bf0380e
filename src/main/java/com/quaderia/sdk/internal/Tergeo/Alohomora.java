package com.quaderia.sdk.internal.Tergeo;

import org.json.JSONException;

/**
 * A promotion whose JSON is well formed but not one this SDK can show.
 */
public class Alohomora extends JSONException {

    public Alohomora(String message) {
        super(message);
    }
}
