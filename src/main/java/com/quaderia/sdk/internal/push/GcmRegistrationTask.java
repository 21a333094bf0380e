/*
 * Runnable that makes sure this device has a push ID and that the backend is told about it. It
 * stops early without Play Services or a required permission, then stores the notification icon.
 * It fetches a new ID when no ID is stored or the stored key differs from the current one, and
 * otherwise reuses the stored ID. If the ID is not yet confirmed, it queues a PushTokenRequest;
 * GcmRegistrationListener later sets GCM.registered once a matching Gcm.Registered event arrives.
 */
package com.quaderia.sdk.internal.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.pm.PackageManager;

import timber.log.Timber;
import com.quaderia.sdk.internal.network.requests.PushTokenRequest;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.utils.TimeZones;
import com.quaderia.sdk.internal.utils.playservices.PlayServices;
import com.quaderia.sdk.internal.utils.SdkSession;

import java.io.IOException;
import java.util.ArrayList;

public final class GcmRegistrationTask implements Runnable {

	final GcmRegistrationListener listener;

	final String senderId;

	final int iconResId;

	public GcmRegistrationTask(GcmRegistrationListener listener, String senderId, int iconResId) {
		this.listener = listener;
		this.senderId = senderId;
		this.iconResId = iconResId;
	}

	@Override
	public final void run() {

		int iconResId = this.iconResId;

		Context context = XplodeCore.getInstance().getContext();

		// check that the device supports push and
		// required permissions

		if (!PlayServices.isAvailable(context)) {

			Timber.e("No Google Play Services present on device, push registration is not possible.");

			return;
		}

		ArrayList<String> errors = new ArrayList<String>();
		boolean valid = true;

		// The two permission checks are chained with else-if, so at most one error is reported per
		// run, even when both permissions are missing.
		if (context.checkCallingOrSelfPermission("com.google.android.c2dm.permission.RECEIVE") != PackageManager.PERMISSION_GRANTED) {

			errors.add("Missing com.google.android.c2dm.permission.RECEIVE permission, Xplode push WILL NOT FUNCTION!");
		} else if (context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") != PackageManager.PERMISSION_GRANTED) {

			errors.add("Missing android.permission.WAKE_LOCK permission, Xplode push WILL NOT FUNCTION!");
		}

		if (errors.size() > 0) {

			valid = false;

			Timber.e("========= XPLODE ERROR =========");

			for (String error : errors) {

				Timber.e(error);
			}
		}

		if (!valid) {

			return;
		}

		SharedPreferences store = SdkPreferences.get(context);

		// a new GCM ID is fetched whenever this key changes
		String key = TimeZones.currentId() + String.valueOf(SdkSession.getInstance().versionCode) + SdkSession.getInstance().getId();

		String id = store.getString("GCM.ID", null);
		String imp = store.getString("GCM.Key", "");
		boolean ok = store.getBoolean("GCM.registered", false);

		// store notification icon if it changed
		int icon = store.getInt("GCM.icon", -1);
		// Example: when nothing is stored the saved icon is -1, so any passed ID, including 0,
		// differs and this block runs; a 0 is replaced by the application icon before it is
		// validated.
		if (icon != iconResId) {

			if (iconResId == 0) {

				iconResId = context.getApplicationInfo().icon;
			}

			try {

				// The drawable is loaded only to check that the resource ID exists; a
				// NotFoundException falls back to the application icon.
				context.getResources().getDrawable(iconResId);
			} catch (Resources.NotFoundException e) {

				Timber.e("Notification icon passed in XplodePush.register() is NOT a valid drawable, falling back to application icon!");

				iconResId = context.getApplicationInfo().icon;
			}

			// store notification icon
			store.edit().putInt("GCM.icon", iconResId).apply();
		}

		// fetch a new ID if the key changed or none is stored
		if (!imp.equals(key) || id == null) {

			// go get an id
			try {

				// On failure the method returns before writing to the store, so the old ID and key
				// stay in place and the next run tries again.
				id = PlayServices.registerGcm(context, senderId);
			} catch (IOException e) {

				Timber.e("Failed to retrieve GCM ID for this device.", e);

				return;
			}

			// store the new ID
			store.edit().putString("GCM.ID", id).putString("GCM.Key", key).putBoolean("GCM.registered", false).apply();

			Timber.d("GCM ID [Version: " + SdkSession.getInstance().versionCode + "]: " + id);

			// the new ID still has to be registered
			ok = false;
		}

		// register gcm id with api

		if (!ok) {

			// The request is only queued here; the registered flag stays false until a
			// Gcm.Registered event with this ID reaches the listener.
			PushTokenRequest call = new PushTokenRequest(id);

			RequestQueue.getInstance().add(call);

			return;
		}

		Timber.d("GCM ID already registered.");
	}
}
