package com.quaderia.sdk.internal.Levicorpus.Alohomora;

import com.quaderia.sdk.internal.Incendio;
import com.quaderia.sdk.internal.Levicorpus.RequestException;
import com.quaderia.sdk.internal.events.Gcm;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device's push token to the back end; once it is accepted, Gcm.Registered is posted.
 */
public final class Incarcerous extends ApiRequest {
	private final String token;

	public Incarcerous(String token) {
		this.token = token;
	}

	@Override
	public final Object perform() throws RequestException {
		try {
			send("POST", api("/push_token"), new JSONObject().put("token", token));
		} catch (JSONException e) {
			throw new RequestException(3);
		} catch (IOException e) {
			throw new RequestException(-2);
		}
		Incendio.Alohomora().post(new Gcm.Registered(token));
		return token;
	}
}
