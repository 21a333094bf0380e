package com.quaderia.sdk.internal.Levicorpus.Alohomora;

import com.quaderia.sdk.internal.Incendio;
import com.quaderia.sdk.internal.Levicorpus.RequestException;
import com.quaderia.sdk.internal.utils.Conjunctivitis;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the next page of a recommended-apps promotion and posts it as a response of type 2.
 */
public final class Levicorpus extends ApiRequest {
	public final String Incarcerous;
	private final String url;
	private final WeakReference activity;

	public Levicorpus(String url, int page, PromotionActivity activity, String breakpoint) {
		this.url = url;
		this.activity = new WeakReference(activity);
		this.Incarcerous = breakpoint;
	}

	@Override
	public final Object perform() throws RequestException {
		try {
			JSONObject breakpoint = new JSONObject(send("GET", url, null).Orchideous);
			Incendio.Alohomora().post(new com.quaderia.sdk.internal.events.BusEvents.PromotionLoaded(2, activity, activity,
					Incarcerous, Incarcerous, Flipendo.json(breakpoint, "settings"), Flipendo.json(breakpoint, "promotion")));
			return breakpoint;
		} catch (Conjunctivitis e) {
			Incendio.Alohomora().post(new com.quaderia.sdk.internal.events.BusEvents.PromotionLoadFailed(Incarcerous,
					e.Alohomora.Alohomora, e.Alohomora.Orchideous));
			throw new RequestException(3);
		} catch (JSONException e) {
			throw new RequestException(3);
		} catch (IOException e) {
			throw new RequestException(-2);
		}
	}
}
