/*
 * Fetches promotions with signed GETs. A null map means a single request whose "breakpoints" array
 * is posted entry by entry, then summarised in one BreakpointsLoaded. Otherwise each map entry
 * gets its own request, with the entry's value as response type. A 404 for a name posts
 * PresentFailed and the loop moves on. Any other HTTP error posts PromotionLoadFailed and ends the
 * run. JSON and I/O errors become RequestException codes 3 and -2.
 */
package com.quaderia.sdk.internal.network.requests;

import android.app.Activity;
import android.content.Context;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.utils.HttpStatusException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the breakpoints of the map (name to response type), or all of them (type 1) for a null map,
 * and posts each one loaded; a name the back end doesn't know is reported as having no promotion.
 */
public final class LoadPromotionRequest extends ApiRequest {
	public final Map breakpoints;
	private final WeakReference context;
	private final WeakReference activity;

	public LoadPromotionRequest(Map breakpoints, Context context) {
		this.breakpoints = breakpoints;
		this.context = new WeakReference(context.getApplicationContext());
		// Holds the given context only when it is an Activity, otherwise a reference to null; the
		// application context is kept separately.
		this.activity = new WeakReference(context instanceof Activity ? context : null);
	}

	@Override
	public final Object perform() throws RequestException {
		try {
			if (breakpoints == null) {
				JSONArray all = new JSONObject(send("GET", api("/load_promotion"), null).body).getJSONArray("breakpoints");
				List names = new ArrayList();
				for (int i = 0; i < all.length(); i++) {
					names.add(loaded(1, all.getJSONObject(i)));
				}
				EventBusHolder.getBus().post(new BusEvents.BreakpointsLoaded("all", names, context));
				return names;
			}
			for (Object entry : breakpoints.entrySet()) {
				String name = (String) ((Map.Entry) entry).getKey();
				// Values must be Numbers; anything else throws ClassCastException, which none of
				// the catches below handle.
				int type = ((Number) ((Map.Entry) entry).getValue()).intValue();
				try {
					loaded(type, new JSONObject(send("GET", api("/load_promotion?breakpoint=" + name), null).body));
				} catch (HttpStatusException e) {
					// Other error statuses go to the outer handler, which stops the remaining
					// names.
					if (e.response.code != HttpURLConnection.HTTP_NOT_FOUND) {
						throw e;
					}
					EventBusHolder.getBus().post(new BusEvents.PresentFailed(name,
							PromotionPresentFailedReason.NO_PROMOTION));
				}
			}
			// Returns the same map it was given.
			return breakpoints;
		} catch (HttpStatusException e) {
			// Reports the whole map's string form as the breakpoint.
			EventBusHolder.getBus().post(new BusEvents.PromotionLoadFailed(
					String.valueOf(breakpoints), e.response.code, e.response.body));
			throw new RequestException(3);
		} catch (JSONException e) {
			throw new RequestException(3);
		} catch (IOException e) {
			throw new RequestException(-2);
		}
	}

	/**
	 * Posts one loaded breakpoint ({"name","settings","promotion"}) and returns its name.
	 */
	private String loaded(int type, JSONObject breakpoint) throws JSONException {
		String name = breakpoint.getString("name");
		EventBusHolder.getBus().post(new BusEvents.PromotionLoaded(type, context, activity,
				name, name, json(breakpoint, "settings"), json(breakpoint, "promotion")));
		return name;
	}

	static String json(JSONObject breakpoint, String key) {
		// For a missing key opt gives null, so null is passed on; for example {"settings":{"a":1}}
		// gives the text {"a":1} for settings.
		Object part = breakpoint.opt(key);
		return part == null ? null : part.toString();
	}
}
