package com.quaderia.sdk.internal.exceptions;

import org.json.JSONException;

/**
 * A promotion whose JSON is well formed but not one this SDK can show.
 */
public class UnsupportedPromotionException extends JSONException {

    /**
     * As a JSONException, it is caught by any handler for JSON parse errors.
     */
    public UnsupportedPromotionException(String message) {
        super(message);
    }
}
