package com.quaderia.sdk.internal.Flipendo.Alohomora;

import android.app.Activity;

/**
 * Launches a URL or an application screen.
 */
public interface Navigator
{
    /**
     * Opens the given URI.
     *
     * @param context The activity to navigate from.
     * @param uri The URI to open.
     */
    void navigate(Activity context, String uri);

    /**
     * Opens the given URI.
     *
     * @param context The activity to navigate from.
     * @param uri The URI to open.
     * @param replaceTask Whether to replace the current task.
     * @param requestCode The request code to use.
     */
    void navigate(Activity context, String uri, boolean replaceTask, int requestCode);

    /**
     * Opens the given URI.
     *
     * @param uri The URI to open.
     */
    void navigate(String uri);

    /**
     * Navigates from the given activity.
     *
     * @param context The activity to navigate from.
     * @param requestCode The request code to use.
     */
    void navigate(Activity context, int requestCode);
}
