/*
 * Builds the JSON body for a promotion impression when the request is constructed, and posts it to
 * the promotion impression endpoint when perform runs. Both constructors start from report, which
 * PromotionClickRequest also uses. They then add either an ids array or a video flag.
 */
package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;

import java.io.IOException;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports that a promotion was shown: the targets shown, or for a media promotion whether its
 * video played.
 */
public final class PromotionImpressionRequest extends ApiRequest {
	private final JSONObject body;

	public PromotionImpressionRequest(String breakpoint, Promotion promotion, boolean marked, long time, Set ids) {
		body = report(breakpoint, promotion, time);
		put("ids", new JSONArray(ids));
	}

	public PromotionImpressionRequest(String breakpoint, MediaPromotion promotion, boolean marked, long time, boolean video) {
		body = report(breakpoint, promotion, time);
		put("video", video);
	}

	/**
	 * Returns a new object holding the breakpoint, the promotion's tracking value and the time,
	 * and callers add their own keys to it. A JSONException becomes an unchecked
	 * IllegalArgumentException, so constructors need no throws clause.
	 */
	static JSONObject report(String breakpoint, Promotion promotion, long time) {
		try {
			return new JSONObject().put("breakpoint", breakpoint).put("tracking", promotion.getTracking()).put("time", time);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private void put(String key, Object value) {
		try {
			body.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public final Object perform() throws RequestException {
		try {
			// An IOException becomes RequestException(-2), and a successful send returns null.
			send("POST", api("/promotion_impression"), body);
		} catch (IOException e) {
			throw new RequestException(-2);
		}
		return null;
	}
}
