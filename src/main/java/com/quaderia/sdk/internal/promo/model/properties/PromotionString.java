/*
 * A text and its colour, parsed from JSON and passed between components as a Parcelable.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text with its colour, white when none is given.
 */
public class PromotionString implements Parcelable {

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(final Parcel source) {
			return new PromotionString(source);
		}

		@Override
		public Object[] newArray(final int size) {
			return new PromotionString[size];
		}
	};

	public final String text;
	public final int color;

	public PromotionString(final JSONObject object) throws JSONException {
		text = object.getString("text");
		// Example: {"text":"Hi"} gives Color.WHITE (0xFFFFFFFF). An unparseable colour string
		// throws IllegalArgumentException rather than JSONException.
		color = object.has("color") ? Color.parseColor(object.getString("color")) : Color.WHITE;
	}

	/**
	 * The order is text, then colour, the same as writeToParcel.
	 */
	PromotionString(final Parcel source) {
		text = source.readString();
		color = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(text);
		dest.writeInt(color);
	}
}
