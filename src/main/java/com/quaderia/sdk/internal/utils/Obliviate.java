package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The back end's base URLs: the API (Tergeo) and the analytics service (Flipendo). The host app
 * may point them elsewhere with its manifest's meta-data com.quaderia.sdk.ApiUrl and
 * com.quaderia.sdk.AnalyticsUrl.
 */
public final class Obliviate {
	private static volatile Obliviate instance = new Obliviate(null);

	public final String Tergeo;
	public final String Flipendo;

	private Obliviate(Bundle metaData) {
		Tergeo = read(metaData, "com.quaderia.sdk.ApiUrl", "https://api.sdk-vendor.example");
		Flipendo = read(metaData, "com.quaderia.sdk.AnalyticsUrl", "https://analytics.backend.sdk-vendor.example");
	}

	private static String read(Bundle metaData, String key, String fallback) {
		String value = metaData == null ? null : metaData.getString(key);
		return value == null ? fallback : value;
	}

	public static void Alohomora(Context context) {
		Bundle metaData = null;
		try {
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		instance = new Obliviate(metaData);
	}

	public static Obliviate Alohomora() {
		return instance;
	}
}
