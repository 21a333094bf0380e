package com.quaderia.sdk.internal.Flipendo.Alohomora;

import android.app.Activity;

/**
 * Launches a URL or an application screen.
 */
public interface Alohomora
{
    /**
     * Opens the given URI.
     *
     * @param context The activity to navigate from.
     * @param uri The URI to open.
     */
    void Alohomora(Activity context, String uri);

    /**
     * Opens the given URI.
     *
     * @param context The activity to navigate from.
     * @param uri The URI to open.
     * @param replaceTask Whether to replace the current task.
     * @param requestCode The request code to use.
     */
    void Alohomora(Activity context, String uri, boolean replaceTask, int requestCode);

    /**
     * Opens the given URI.
     *
     * @param uri The URI to open.
     */
    void Alohomora(String uri);

    /**
     * Navigates from the given activity.
     *
     * @param context The activity to navigate from.
     * @param requestCode The request code to use.
     */
    void Alohomora(Activity context, int requestCode);
}
