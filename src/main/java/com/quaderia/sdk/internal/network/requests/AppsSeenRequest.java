package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;

import java.io.IOException;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the back end which apps were seen; its answer (the badge and what is read) is posted as
 * BusEvents.AppsSeen.
 */
public final class AppsSeenRequest extends ApiRequest {
	/**
	 * Each element becomes one entry of the "ids" array, in the set's iteration order.
	 */
	private final Set ids;

	public AppsSeenRequest(Set ids) {
		this.ids = ids;
	}

	@Override
	public final Object perform() throws RequestException {
		try {
			String answer = send("POST", api("/apps_seen"), new JSONObject().put("ids", new JSONArray(ids))).body;
			JSONObject json = new JSONObject(answer);
			// Posted before perform returns, so AppsSeen subscribers hear of the answer before
			// execute posts the Succeeded event.
			EventBusHolder.getBus().post(new BusEvents.AppsSeen(json));
			return json;
		} catch (JSONException e) {
			throw new RequestException(3);
		} catch (IOException e) {
			throw new RequestException(-2);
		}
	}
}
