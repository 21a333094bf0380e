package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Stand-in for Play services' cloud messaging client. Registration makes an id from the sender
 * ids and the package, with no network; the message type is the intent's "message_type" extra,
 * else "gcm".
 */
public class GoogleCloudMessaging {
  private final Context context;

  private GoogleCloudMessaging(Context context) {
    this.context = context;
  }

  public static GoogleCloudMessaging getInstance(Context context) {
    return new GoogleCloudMessaging(context);
  }

  public String register(String... senderIds) throws IOException {
    if (senderIds == null || senderIds.length == 0) {
      throw new IllegalArgumentException("No senderIds");
    }
    StringBuilder key = new StringBuilder(context.getPackageName());
    for (String senderId : senderIds) {
      key.append(':').append(senderId);
    }
    // The same package and senders always give this same id, unlike a server-issued one.
    return "gcm-" + Integer.toHexString(key.toString().hashCode());
  }

  public String getMessageType(Intent intent) {
    String type = intent.getStringExtra("message_type");
    return type != null ? type : "gcm";
  }
}
