package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Play services' advertising id client (Play services can't be had here). The id is
 * made once per install and kept in the app's preferences; ad tracking is never limited.
 */
public final class AdvertisingIdClient {
  private AdvertisingIdClient() {
  }

  public static Info getAdvertisingIdInfo(Context context)
      throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException,
      GooglePlayServicesRepairableException {
    // Unlike Play services, which throws IllegalStateException on the main thread, this stub
    // answers any thread.
    SharedPreferences prefs = context.getSharedPreferences("gms.ads.identifier", Context.MODE_PRIVATE);
    String id = prefs.getString("id", null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString("id", id).commit();
    }
    return new Info(id, false);
  }

  public static final class Info {
    private final String id;
    private final boolean limitAdTracking;

    public Info(String id, boolean limitAdTracking) {
      this.id = id;
      this.limitAdTracking = limitAdTracking;
    }

    public String getId() {
      return id;
    }

    public boolean isLimitAdTrackingEnabled() {
      return limitAdTracking;
    }
  }
}
