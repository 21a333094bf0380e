package com.quaderia.sdk.internal.Alohomora;

import android.app.Activity;
import android.content.Context;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

public final class Alohomora_2 {

    /**
     * Logs a session-start event, naming the activity when one is passed, then notifies the
     * analytics core.
     */
    public static void Alohomora(Context context) {

        if (!Orchideous_2.Alohomora()) {
            Timber.d("Tried to access uninitialized analytics.");
        } else {
            Map parameters = new HashMap();

            if (context instanceof Activity) {
                parameters.put("activity", ((Activity) context).getLocalClassName());
            }

            Alohomora_2.Alohomora("__/session/start", parameters, true);
            Orchideous_2.Orchideous().Flipendo();
        }

    }

    /**
     * Mirror of session start: logs a session-end event, then notifies the analytics core.
     */
    public static void Orchideous(Context context) {

        if (!Orchideous_2.Alohomora()) {
            Timber.d("Tried to access uninitialized analytics.");
        } else {
            Map parameters = new HashMap();

            if (context instanceof Activity) {
                parameters.put("activity", ((Activity) context).getLocalClassName());
            }

            Alohomora_2.Alohomora("__/session/end", parameters, true);
            Orchideous_2.Orchideous().Tergeo();
        }

    }

    public static void Alohomora(String eventName, String type,
                                 String responseCode, String message) {
        if (!Orchideous_2.Alohomora()) {
            Timber.d("Tried to access uninitialized analytics.");
        } else {
            Map parameters = new HashMap();
            parameters.put("type", type);
            parameters.put("response_code", responseCode);
            parameters.put("message", message);
            Alohomora_2.Alohomora(eventName, parameters, true);
        }
    }

    public static void Alohomora(
            String eventName, String type, Exception e) {

        if (!Orchideous_2.Alohomora()) {
            Timber.d("Tried to access uninitialized analytics.");
        } else {

            Map parameters = new HashMap();
            parameters.put("type", type);
            // e must be non-null; getMessage may be null and is stored as is.
            parameters.put("exception_name", e.getClass().getSimpleName());
            parameters.put("exception_message", e.getMessage());
            Alohomora_2.Alohomora(eventName, parameters, true);
        }
    }

    /**
     * Every helper funnels through here, and each repeats the initialisation check so a call made
     * before setup only logs.
     */
    public static void Alohomora(String name, Map params, boolean full) {

        if (!Orchideous_2.Alohomora()) {
            Timber.d("Tried to access uninitialized analytics.");
        } else {
            Orchideous_2.Orchideous().Alohomora(name, params, full);
        }
    }
}
