package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.promo.model.Promotion;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a click on a promotion's target: whether it can be opened on this device, its id, and
 * whether the click came from a video.
 */
public final class PromotionClickRequest extends ApiRequest {
	/**
	 * Built once in the constructor, so every perform() call sends the same body.
	 */
	private final JSONObject body;

	public PromotionClickRequest(String breakpoint, Promotion promotion, boolean marked, long time, boolean targetValid,
			String target, boolean video) {
		try {
			// Starts from the shared report (breakpoint, tracking, time) and adds the click
			// fields; marked is not written into the body.
			body = PromotionImpressionRequest.report(breakpoint, promotion, time).put("targetValid", targetValid).put("target", target)
					.put("video", video);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public final Object perform() throws RequestException {
		try {
			send("POST", api("/promotion_click"), body);
		} catch (IOException e) {
			throw new RequestException(-2);
		}
		// The response from send is not examined; any non-I/O outcome returns null.
		return null;
	}
}
