package com.quaderia.sdk.internal.Alohomora.Alohomora;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Payload for events. If events need to be serialized to disk or sent
 * via network, they will be wrapped in payload. Payloads are written to the batch queue file, so
 * the class and field names are part of its format.
 */
public final class Alohomora implements Serializable {

	/**
	 * Device identifier (idid).
	 */
	public String		Alohomora_4;

	/**
	 * OS build number.
	 */
	public String		Orchideous;

	/**
	 * Device time zone.
	 */
	private String		timezone;

	/**
	 * Platform name.
	 */
	public String		Tergeo;

	/**
	 * Event parameters. Map of key-value pairs.
	 */
	private Map			parameters;

	/**
	 * List of sessions used to group events.
	 */
	public List			Flipendo;

	/**
	 * Wrap payload object to JSON format.
	 * 
	 * @return JSON format payload, or null if conversion failed.
	 */
	public final JSONObject Alohomora() {
		JSONObject result;

		try {
			result = new JSONObject();
			result.put("idid", Alohomora_4);
			result.put("buildNumber", Orchideous);
			result.put("timezone", timezone);
			result.put("platform", Tergeo);

			// Each key is cast to String, so a key of another type throws ClassCastException. That
			// exception is not caught here.
			if (parameters != null) {
				JSONObject jsonParams = new JSONObject();

				for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					jsonParams.put((String) entry.getKey(), entry.getValue());
				}

				result.put("parameters", jsonParams);
			}

			if (Flipendo != null) {
				JSONArray jsonSessions = new JSONArray();

				for (Iterator it = Flipendo.iterator(); it.hasNext();) {
					com.quaderia.sdk.internal.Alohomora.Orchideous.Tergeo session = (com.quaderia.sdk.internal.Alohomora.Orchideous.Tergeo) it.next();
					jsonSessions.put(session.Alohomora());
				}

				result.put("sessions", jsonSessions);
			}
		} catch (JSONException ex) {
			// Any JSONException discards the partial object, and callers get null.
			result = null;
			Timber.d("Failed to convert event to JSON!", ex);
		}

		return result;
	}

	@Override
	/**
	 * Get hash code of the payload's JSON form.
	 * @return hash code for payload object.
	 */
	public final int hashCode() {
		// The JSON is rebuilt on every call. Payloads with identical JSON text get the same hash.
		return Alohomora().toString().hashCode();
	}

	@Override
	/**
	 * Compare two payload objects
	 * @param o Other payload object.
	 * @return returns boolean if o is equals to current object.
	 */
	public final boolean equals(Object o) {
		// Equality compares the JSON text, not the fields themselves.
		return (o instanceof Alohomora) && ((Alohomora) o).Alohomora().toString().equals(Alohomora().toString());
	}
}
