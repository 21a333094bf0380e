package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The back end's base URLs: the API (api) and the analytics service (analytics). The host app
 * may point them elsewhere with its manifest's meta-data com.quaderia.sdk.ApiUrl and
 * com.quaderia.sdk.AnalyticsUrl.
 */
public final class BackendUrls {
	/**
	 * Starts with the built-in defaults, so getInstance never returns null, even before load runs.
	 */
	private static volatile BackendUrls instance = new BackendUrls(null);

	public final String api;
	public final String analytics;

	private BackendUrls(Bundle metaData) {
		api = read(metaData, "com.quaderia.sdk.ApiUrl", "https://api.sdk-vendor.example");
		analytics = read(metaData, "com.quaderia.sdk.AnalyticsUrl", "https://analytics.backend.sdk-vendor.example");
	}

	private static String read(Bundle metaData, String key, String fallback) {
		String value = metaData == null ? null : metaData.getString(key);
		return value == null ? fallback : value;
	}

	public static void load(Context context) {
		Bundle metaData = null;
		try {
			// If the package can't be found, metaData stays null and both URLs fall back to the
			// defaults.
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The object is replaced whole through a volatile field, so readers see either the old
		// pair of URLs or the new pair, never a mix.
		instance = new BackendUrls(metaData);
	}

	public static BackendUrls getInstance() {
		return instance;
	}
}
