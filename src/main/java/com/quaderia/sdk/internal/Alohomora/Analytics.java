/*
 * Static entry points that build a parameter map for sessions, errors and exceptions and pass the
 * named event to the EventCollector singleton with full set to true. Each method first checks that
 * EventCollector is initialized and otherwise only writes a debug line. Session start also cancels
 * a scheduled upload, and session end schedules one.
 */
package com.quaderia.sdk.internal.Alohomora;

import android.app.Activity;
import android.content.Context;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {

    public static void logSessionStart(Context context) {

        if (!EventCollector.isInitialized()) {
            Timber.d("Tried to access uninitialized analytics.");
        } else {
            Map parameters = new HashMap();

            // Only an Activity adds its name under "activity"; any other context gives an empty
            // map.
            if (context instanceof Activity) {
                parameters.put("activity", ((Activity) context).getLocalClassName());
            }

            // EventBatcher treats this name as a session's start when it builds sessions.
            Analytics.logEvent("__/session/start", parameters, true);
            EventCollector.getInstance().cancelUpload();
        }

    }

    public static void logSessionEnd(Context context) {

        if (!EventCollector.isInitialized()) {
            Timber.d("Tried to access uninitialized analytics.");
        } else {
            Map parameters = new HashMap();

            if (context instanceof Activity) {
                parameters.put("activity", ((Activity) context).getLocalClassName());
            }

            // EventBatcher uses this name as a session's end.
            Analytics.logEvent("__/session/end", parameters, true);
            EventCollector.getInstance().scheduleUpload();
        }

    }

    public static void logError(String eventName, String type,
                                 String responseCode, String message) {
        if (!EventCollector.isInitialized()) {
            Timber.d("Tried to access uninitialized analytics.");
        } else {
            // Values go in as given, null included, since HashMap accepts null values.
            Map parameters = new HashMap();
            parameters.put("type", type);
            parameters.put("response_code", responseCode);
            parameters.put("message", message);
            Analytics.logEvent(eventName, parameters, true);
        }
    }

    public static void logException(
            String eventName, String type, Exception e) {

        if (!EventCollector.isInitialized()) {
            Timber.d("Tried to access uninitialized analytics.");
        } else {

            Map parameters = new HashMap();
            parameters.put("type", type);
            // This is the simple class name, for example "IOException"; the message may be null.
            parameters.put("exception_name", e.getClass().getSimpleName());
            parameters.put("exception_message", e.getMessage());
            Analytics.logEvent(eventName, parameters, true);
        }
    }

    /**
     * The other methods here call this after their own check, so for them the initialization check
     * runs twice.
     */
    public static void logEvent(String name, Map params, boolean full) {

        if (!EventCollector.isInitialized()) {
            Timber.d("Tried to access uninitialized analytics.");
        } else {
            EventCollector.getInstance().logEvent(name, params, full);
        }
    }
}
