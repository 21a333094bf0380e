/*
 * Parsed from JSON, with both colours converted to packed ints, and carried between components as
 * a Parcelable.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A button: its text, text colour and background colour.
 */
public class PromotionButton implements Parcelable {

	/**
	 * Android looks up this static CREATOR to rebuild the button from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(final Parcel source) {
			return new PromotionButton(source);
		}

		@Override
		public Object[] newArray(final int size) {
			return new PromotionButton[size];
		}
	};

	public final String text;
	public final int textColor;
	public final int backgroundColor;

	public PromotionButton(final JSONObject object) throws JSONException {
		text = object.getString("text");
		// A missing key throws JSONException, but an unrecognised colour string makes
		// Color.parseColor throw IllegalArgumentException, which callers that catch only
		// JSONException will not catch.
		textColor = Color.parseColor(object.getString("textColor"));
		backgroundColor = Color.parseColor(object.getString("backgroundColor"));
	}

	/**
	 * Reads the fields in the order writeToParcel writes them: text, text colour, background
	 * colour. Changing one order without the other shifts every later value.
	 */
	PromotionButton(final Parcel source) {
		text = source.readString();
		textColor = source.readInt();
		backgroundColor = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(text);
		dest.writeInt(textColor);
		dest.writeInt(backgroundColor);
	}
}
