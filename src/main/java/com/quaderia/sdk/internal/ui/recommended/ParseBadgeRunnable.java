/*
 * Applies an AppsSeen event's JSON to the presenter's promotion. An optional "badge" object sets
 * the bar colours. Each "readMap" key whose value is true marks the recommendation with that
 * target id as read. A JSONException is logged and skips whatever parsing remains, but the badge
 * is refreshed either way, passing true only while the presenter is not expanded.
 */
package com.quaderia.sdk.internal.ui.recommended;

import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.events.BusEvents;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

final class ParseBadgeRunnable implements Runnable {
	final RecommendedAppsPresenter owner;
	
	final BusEvents.AppsSeen event;
	
	private void parseBadge() {
		RecommendedAppsPromotion promotion = owner.promotion;
		JSONObject json = event.value;
		try {
			if (json.has("badge")) {
				// getJSONObject throws if "badge" is present but not an object, so neither colours
				// nor read flags are applied.
				promotion.parseBarColors(json.getJSONObject("badge"));
			}
			
			// Marks the apps listed as read in the response
			Object readMap = json.optJSONObject("readMap");
			if (readMap != null) {
				Iterator keys = ((JSONObject)readMap).keys();
				while (keys.hasNext()) {
					String key = (String)keys.next();
					// A value that can't be read as a boolean throws here and abandons the
					// remaining keys.
					if (((JSONObject)readMap).getBoolean(key)) {
						Iterator appIterator = promotion.recommendations.iterator();
						// Linear search that stops at the first recommendation with this id, so a
						// later one sharing the id is left as it was.
						while (true) {
							if (appIterator.hasNext()) {
								RecommendedAppsPromotion.RecommendedApp app = (RecommendedAppsPromotion.RecommendedApp)appIterator.next();
								if (app.target.id.equals(key)) {
									if (!app.read) {
										app.read = true;
									}
									break;
								}
							}
							else {
								break;
							}
						}
					}
				}
			}
		}
		catch (JSONException e) {
			Timber.d("Error parsing badge JSON: " + e.getMessage());
		}

		owner.updateBadge(!owner.expanded);
	}
	
	@Override
	public void run() {
		parseBadge();
	}
	
	ParseBadgeRunnable(RecommendedAppsPresenter owner, BusEvents.AppsSeen event) {
		this.owner = owner;
		this.event = event;
	}
}
