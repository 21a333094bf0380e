package com.quaderia.sdk.internal.utils;

import java.util.TimeZone;

/**
 * The device's time zone.
 */
public final class Flipendo {
	private Flipendo() {
	}

	public static String Alohomora() {
		return TimeZone.getDefault().getID();
	}
}
