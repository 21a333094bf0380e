/*
 * Fetches a next-page URL as given, without adding the API base, and posts the answer's settings
 * and promotion as a PromotionLoaded of type 2 for this breakpoint. An HTTP error status posts
 * PromotionLoadFailed with its code and body. JSON and I/O errors become RequestException codes 3
 * and -2.
 */
package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.utils.HttpStatusException;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the next page of a recommended-apps promotion and posts it as a response of type 2.
 */
public final class NextPageRequest extends ApiRequest {
	public final String breakpoint;
	private final String url;
	private final WeakReference activity;

	public NextPageRequest(String url, int page, PromotionActivity activity, String breakpoint) {
		this.url = url;
		this.activity = new WeakReference(activity);
		this.breakpoint = breakpoint;
	}

	@Override
	public final Object perform() throws RequestException {
		try {
			JSONObject answer = new JSONObject(send("GET", url, null).body);
			// The one weak activity reference is passed as both the context and the activity of
			// the event.
			EventBusHolder.getBus().post(new BusEvents.PromotionLoaded(2, activity, activity,
					breakpoint, breakpoint, LoadPromotionRequest.json(answer, "settings"), LoadPromotionRequest.json(answer, "promotion")));
			return answer;
		} catch (HttpStatusException e) {
			EventBusHolder.getBus().post(new BusEvents.PromotionLoadFailed(breakpoint,
					e.response.code, e.response.body));
			throw new RequestException(3);
		} catch (JSONException e) {
			throw new RequestException(3);
		} catch (IOException e) {
			throw new RequestException(-2);
		}
	}
}
