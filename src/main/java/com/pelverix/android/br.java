package com.pelverix.android;

import android.util.Log;

/**
 * The SDK's logger: d for debug messages, b for errors.
 */
final class br {
	private static final String TAG = "Nextpeer";

	private br() {
	}

	static void d(String message) {
		Log.d(TAG, message);
	}

	static void b(String message) {
		Log.e(TAG, message);
	}
}
