package com.quaderia.sdk.internal.utils;

import android.util.Log;

public final class Pack {
    /**
     * Logging backend that forwards SDK log output to logcat.
     */
    public static final class XplodeLogger extends com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora.Alohomora_2
    {
        @Override public final void Orchideous(final String msg, final Object... parts)
        {
        	Log.i("Xplode", msg);
        }

        @Override public final void Tergeo(final String msg, final Object... parts)
        {
            Log.w("Xplode", msg);
        }

        @Override public final void Flipendo(final String msg, final Object... parts)
        {
            Log.e("Xplode", msg);
        }
    }
}
