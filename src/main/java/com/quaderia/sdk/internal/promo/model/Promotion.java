/*
 * Base of all promotion types. parse reads meta.type and hands the whole string to the matching
 * subclass. That subclass's constructor first calls Promotion(String), which stores tracking and
 * rejects other format versions or a mismatched type. Subclasses restoring from a Parcel use the
 * no-argument constructor and set tracking themselves.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcelable;
import android.text.TextUtils;

import com.quaderia.sdk.internal.PromotionType;
import com.quaderia.sdk.internal.exceptions.UnsupportedPromotionException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Promotion implements Parcelable {
    /**
     * Returns null for null or empty input. Otherwise the string is parsed here and again by each
     * constructor in the chain.
     */
    public  static Promotion parse(String data) throws JSONException {
        Promotion	out;

        if (TextUtils.isEmpty(data)) {
            out = null;
        } else {
            final JSONObject	json = new JSONObject(data);

            final JSONObject	meta = json.getJSONObject("meta");
            final PromotionType		type = PromotionType.fromTypeName(meta.getString("type"));

            // A type PromotionType.fromTypeName cannot map to a known promotion ends in the default
            // branch and throws UnsupportedPromotionException.
            switch (type) {
                case INTERSTITIAL:
                    out = new InterstitialPromotion(data);
                    break;
                case GRID:
                    out = new GridPromotion(data);
                    break;
                case RECOMMENDED_APPS:
                    out = new RecommendedAppsPromotion(data);
                    break;
                case MEDIA:
                    out = new MediaPromotion(data);
                    break;
                default:
                    throw new UnsupportedPromotionException("Unknown promotion");
            }
        }

        return out;
    }

    protected String tracking;

    public abstract String getType();

    protected Promotion() {}

    protected Promotion(String data) throws JSONException {
        final JSONObject	json = new JSONObject(data);
        final JSONObject	meta = json.getJSONObject("meta");

        tracking = meta.getString("tracking");

        final int formatVersion = meta.getInt("formatVersion");
        // Only format version 3 is accepted; any other value throws before the type is checked.
        if (formatVersion != 3) {
            throw new UnsupportedPromotionException("Unknown promotion UI version: " + formatVersion);
        }

        final String type = meta.getString("type");
        // Each shown getType override returns a constant, so it gives the right value while the
        // subclass is still under construction. Example: a grid-type string passed to
        // MediaPromotion fails here.
        if (!type.equals(getType())) {
            throw new UnsupportedPromotionException("Invalid type: " + type + " expected: " + getType());
        }
    }

    public final String getTracking() { return tracking; }

    /**
     * Among the shown subclasses, only GridPromotion overrides this to return true.
     */
    public boolean isDockable() { return false; }

    @Override
    public int describeContents() {
        return 0;
    }
}
