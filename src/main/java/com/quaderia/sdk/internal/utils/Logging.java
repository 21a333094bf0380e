/*
 * Provides a Timber tree that sends info, warning and error messages to logcat under one fixed
 * tag. The format arguments are ignored, and each message is logged exactly as passed.
 */
package com.quaderia.sdk.internal.utils;

import android.util.Log;

import timber.log.Timber;

public final class Logging {
    /**
     * Logging backend that forwards SDK log output to logcat.
     */
    public static final class XplodeLogger extends Timber.HollowTree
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
