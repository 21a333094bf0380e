package com.pelverix.android;

import android.util.Log;

/**
 * The SDK's logger: d for debug messages, e for errors.
 */
final class NextpeerLog {
	/**
	 * Every log line from the SDK shares this tag, so the lines can be filtered together in
	 * logcat.
	 */
	private static final String TAG = "Nextpeer";

	private NextpeerLog() {
	}

	static void d(String message) {
		Log.d(TAG, message);
	}

	static void e(String message) {
		Log.e(TAG, message);
	}
}
