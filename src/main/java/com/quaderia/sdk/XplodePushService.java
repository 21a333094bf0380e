/*
 * Posts a notification for each incoming intent whose Play Services message type is "gcm". Then it
 * releases the wake lock that WakefulBroadcastReceiver holds for that intent.
 */
package com.quaderia.sdk;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.utils.playservices.PlayServices;

import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Mostra a notificação de uma mensagem de push recebida pelo <code>XplodePushReceiver</code>.
 * A mensagem traz os extras <code>title</code> e <code>message</code>; tocar na notificação abre o
 * aplicativo.
 */
public class XplodePushService extends IntentService {

	public XplodePushService() {
		super("XplodePushService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			if ("gcm".equals(PlayServices.getGcmMessageType(this, intent))) {
				notify(intent.getStringExtra("title"), intent.getStringExtra("message"));
			}
		} finally {
			// This runs in finally, so the wake lock is released even when classifying or
			// notifying throws.
			WakefulBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	private void notify(String title, String message) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The icon comes from the SDK preference "GCM.icon" and falls back to the app's icon.
		int icon = SdkPreferences.get(this).getInt("GCM.icon", getApplicationInfo().icon);
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(icon)
				.setContentTitle(title != null ? title : getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText(message)
				.setAutoCancel(true);
		// From API 26 a notification needs a channel; creating "xplode" again with the same values
		// on each message changes nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("xplode", "Xplode", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("xplode");
		}
		// A null launch intent means the package has no launcher activity, and the notification is
		// then posted without a tap action.
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(this, 0, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		// The id is the message's hash, so a later push with the same text replaces the earlier
		// notification; a null message uses id 0.
		manager.notify(message != null ? message.hashCode() : 0, builder.build());
	}
}
