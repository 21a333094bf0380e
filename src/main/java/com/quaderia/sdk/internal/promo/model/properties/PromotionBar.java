/*
 * Immutable bar holding text, a link and a colour. It is built from JSON or a Parcel and written
 * back in the order text, link, colour.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionBar implements Parcelable {

	public static final Parcelable.Creator CREATOR = new PromotionBarCreator();

	public final String text;

	public final String link;

	public final int color;

	/**
	 * text and link are required and throw JSONException when absent; color is optional.
	 */
	public PromotionBar(final JSONObject object) throws JSONException {
		text = object.getString("text");
		link = object.getString("link");
		if (object.has("color")) {
			color = Color.parseColor(object.getString("color"));
		} else {
			// With no color key the bar gets alpha 128 of 255 over black, about half-transparent
			// black.
			color = Color.argb(128, 0, 0, 0);
		}
	}

	public PromotionBar(final Parcel source) {
		text = source.readString();
		link = source.readString();
		color = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(text);
		dest.writeString(link);
		dest.writeInt(color);
	}
}
