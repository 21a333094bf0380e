package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Play services' availability check: services are always available (0, SUCCESS).
 */
public final class GooglePlayServicesUtil {
  private GooglePlayServicesUtil() {
  }

  public static int isGooglePlayServicesAvailable(Context context) {
    return 0;
  }

  public static String getErrorString(int errorCode) {
    // Nonzero codes get no names here, unlike Play services.
    return errorCode == 0 ? "SUCCESS" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
  }
}
