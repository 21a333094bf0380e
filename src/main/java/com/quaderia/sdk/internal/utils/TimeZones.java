/*
 * Gives the default time zone's ID, read fresh on every call.
 */
package com.quaderia.sdk.internal.utils;

import java.util.TimeZone;

/**
 * The device's time zone.
 */
public final class TimeZones {
	private TimeZones() {
	}

	public static String currentId() {
		return TimeZone.getDefault().getID();
	}
}
