/*
 * Posts a push token to the back end. Only after send returns without an exception does it
 * announce the token on the event bus and return it.
 */
package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.events.Gcm;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device's push token to the back end; once it is accepted, Gcm.Registered is posted.
 */
public final class PushTokenRequest extends ApiRequest {
	private final String token;

	public PushTokenRequest(String token) {
		this.token = token;
	}

	@Override
	public final Object perform() throws RequestException {
		try {
			// A JSONException maps to RequestException(3) and an IOException to
			// RequestException(-2), so neither failure posts the Registered event.
			send("POST", api("/push_token"), new JSONObject().put("token", token));
		} catch (JSONException e) {
			throw new RequestException(3);
		} catch (IOException e) {
			throw new RequestException(-2);
		}
		EventBusHolder.getBus().post(new Gcm.Registered(token));
		return token;
	}
}
