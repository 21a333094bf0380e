/*
 * Forwards each SdkApi call with unchanged arguments to the XplodeCore singleton, looked up afresh
 * on every call. Initializer installs it in finishInit after queued calls are replayed, and swaps
 * it back out on reset.
 */
package com.quaderia.sdk.internal.init;

import android.app.Activity;

import com.quaderia.sdk.internal.init.api.SdkApi;
import com.quaderia.sdk.internal.XplodeCore;

/**
 * Used once initialization has finished, so each call goes straight to XplodeCore with no queuing.
 */
public final class DirectSdkApi implements SdkApi {
    public final void showPromotion(Activity activity, String breakpointName) {
        XplodeCore.getInstance().showPromotion(activity, breakpointName);
    }

    public final void setupPromotionDock(Activity activity, String breakpointName, boolean show, int position) {
        XplodeCore.getInstance().setupPromotionDock(activity, breakpointName, show, position);
    }

    public final void showPromotionDock(Activity activity, int delayMillis) {
        XplodeCore.getInstance().showPromotionDock(activity, delayMillis);
    }

    /**
     * The purchase JSON is passed on as a string, unparsed.
     */
    public final void logMonetization(String purchaseJson) {
        XplodeCore.getInstance().logMonetization(purchaseJson);
    }
}
