package com.quaderia.sdk.internal.utils;

import android.app.Activity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Hex digests, activity keys and dates.
 */
public final class StringUtils {
	private StringUtils() {
	}

	/**
	 * A key for the activity instance, the same for as long as the instance lives.
	 */
	public static String activityKey(Activity activity) {
		// For example "com.x.MainActivity@1b6d3586". Two live instances can share an identity hash
		// code.
		return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
	}

	/**
	 * The time (ms since the epoch) as an ISO 8601 date in UTC.
	 */
	public static String isoDate(long time) {
		// Created per call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	/**
	 * Lowercase hex of the bytes.
	 */
	public static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift strips sign extension: byte -1 gives "ff".
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}

	/**
	 * Lowercase hex of the bytes' digest with the given algorithm, e.g. "md5".
	 */
	public static String hexDigest(byte[] bytes, String algorithm) throws NoSuchAlgorithmException {
		return hex(MessageDigest.getInstance(algorithm).digest(bytes));
	}

	/**
	 * SHA-1 of the UTF-8 text, in hex.
	 */
	public static String sha1(String text) {
		return digest(text, "SHA-1");
	}

	/**
	 * SHA-256 of the UTF-8 text, in hex.
	 */
	public static String sha256(String text) {
		return digest(text, "SHA-256");
	}

	private static String digest(String text, String algorithm) {
		try {
			return hexDigest(text.getBytes("UTF-8"), algorithm);
		} catch (Exception e) {
			// A null text also ends here, as an IllegalStateException wrapping the
			// NullPointerException.
			throw new IllegalStateException(e);
		}
	}
}
