package com.quaderia.sdk.internal.utils;

import android.util.Log;

public final class Logging {
    /**
     * Logging backend that forwards SDK log output to logcat.
     */
    public static final class XplodeLogger extends timber.log.Timber.HollowTree
    {
        @Override public final void i(final String msg, final Object... parts)
        {
        	Log.i("Xplode", msg);
        }

        @Override public final void w(final String msg, final Object... parts)
        {
            Log.w("Xplode", msg);
        }

        @Override public final void e(final String msg, final Object... parts)
        {
            Log.e("Xplode", msg);
        }
    }
}
