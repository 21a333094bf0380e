package com.quaderia.sdk.internal.Alohomora.Orchideous;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One session of a batch: its id (Alohomora_4), start (Orchideous) and end (Tergeo) times and its
 * events (Flipendo). Sessions are written to the batch queue file, so the class and field names
 * are part of its format.
 */
public final class Tergeo implements Serializable {
	public String Alohomora_4;
	public long Orchideous;
	public long Tergeo;
	public List Flipendo;

	public final JSONObject Alohomora() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", Alohomora_4);
		json.put("start", Orchideous);
		json.put("end", Tergeo);
		JSONArray events = new JSONArray();
		for (Object event : Flipendo) {
			events.put(((Orchideous) event).Alohomora());
		}
		json.put("events", events);
		return json;
	}
}
