/*
 * Subscribes itself to the event bus when constructed and, when a Gcm.Registered event arrives,
 * sets GCM.registered to true in the SDK preferences. The flag is set only if the event's ID
 * equals the stored GCM.ID, so an event for an outdated ID changes nothing.
 */
package com.quaderia.sdk.internal.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.otto.Subscribe;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.Gcm;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;

public final class GcmRegistrationListener {

	public GcmRegistrationListener() {

		EventBusHolder.getBus().register(this);
	}

	@Subscribe
	public final void onGcmRegistered(Gcm.Registered event) {

		Context context = XplodeCore.getInstance().getContext();

		SharedPreferences preferences = SdkPreferences.get(context);

		// check if id is ours, just in case ...
		if (preferences.getString("GCM.ID", "").equals(event.registrationId)) {

			// store that it has been saved
			preferences.edit().putBoolean("GCM.registered", true).apply();
		}
	}
}
