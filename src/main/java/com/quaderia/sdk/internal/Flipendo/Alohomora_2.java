package com.quaderia.sdk.internal.Flipendo;

import android.app.Activity;

import com.quaderia.sdk.internal.Flipendo.Alohomora.Alohomora;
import com.quaderia.sdk.internal.Pack;

/**
 * Used once initialization has finished, so each call goes straight to Pack with no queuing.
 */
public final class Alohomora_2 implements Alohomora {
    public final void Alohomora(Activity activity, String str) {
        Pack.Alohomora().Alohomora(activity, str);
    }

    public final void Alohomora(Activity activity, String str, boolean z, int i) {
        Pack.Alohomora().Alohomora(activity, str, z, i);
    }

    public final void Alohomora(Activity activity, int i) {
        Pack.Alohomora().Alohomora(activity, i);
    }

    public final void Alohomora(String str) {
        Pack.Alohomora().Alohomora(str);
    }
}
