/*
 * Unchecked exception whose two constructors pass straight through to RuntimeException.
 */
package com.pelverix.android;

public class NextpeerScreenshotNativeCrashedException extends RuntimeException {

	public NextpeerScreenshotNativeCrashedException() {
		super();
	}

	public NextpeerScreenshotNativeCrashedException(String detailMessage) {
		super(detailMessage);
	}

}
