package com.quaderia.sdk.internal.Alohomora.Orchideous;

import android.content.Context;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event: its session (Alohomora_4), time (Orchideous), name (Tergeo) and parameters.
 * Events are written to the queue files, so the class and field names are part of their format.
 */
public final class Orchideous implements Serializable {
	public String Alohomora_4;
	public long Orchideous;
	public String Tergeo;
	private HashMap parameters;

	/**
	 * The event belongs to the session last started (stored as "lsid"), or to none before the SDK
	 * has a context.
	 */
	public Orchideous(long time, String name, Map parameters) {
		this.Orchideous = time;
		this.Tergeo = name;
		this.parameters = parameters == null ? null : new HashMap(parameters);
		Context context = XplodeCore.getInstance().context;
		this.Alohomora_4 = context == null ? null : SdkPreferences.get(context).getString("lsid", null);
	}

	final JSONObject Alohomora() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", Tergeo);
		json.put("time", Orchideous);
		if (parameters != null) {
			json.put("parameters", new JSONObject(parameters));
		}
		return json;
	}
}
