package com.quaderia.sdk.internal.init.api;

import android.app.Activity;

/**
 * The public calls that need an initialized SDK: queued until initialization ends, then made
 * directly.
 */
public interface SdkApi
{
    /**
     * Shows the promotion of a breakpoint.
     *
     * @param activity The activity to show it over.
     * @param breakpointName The breakpoint; empty for the default one.
     */
    void showPromotion(Activity activity, String breakpointName);

    /**
     * Sets up the promotion dock of an activity.
     *
     * @param activity The activity that gets the dock.
     * @param breakpointName The breakpoint whose promotion the dock opens.
     * @param show Whether the dock is shown at once.
     * @param position 1 for a dock at the top, anything else for the bottom.
     */
    void setupPromotionDock(Activity activity, String breakpointName, boolean show, int position);

    /**
     * Logs an in-app purchase.
     *
     * @param purchaseJson The purchase's JSON, as the store gives it.
     */
    void logMonetization(String purchaseJson);

    /**
     * Shows the promotion dock of an activity.
     *
     * @param activity The activity with the dock.
     * @param delayMillis The delay before the dock slides in.
     */
    void showPromotionDock(Activity activity, int delayMillis);
}
