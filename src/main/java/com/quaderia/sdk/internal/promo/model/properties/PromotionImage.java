/*
 * Parsed from JSON with defaults for the optional blur fields, and carried between components as a
 * Parcelable.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image: its url and, when blurred, the blur radius, down-sampling and iterations;
 * extraBlur asks for one extra blur pass.
 */
public class PromotionImage implements Parcelable {

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(final Parcel source) {
			return new PromotionImage(source);
		}

		@Override
		public Object[] newArray(final int size) {
			return new PromotionImage[size];
		}
	};

	public final String url;
	public final int blurRadius;
	public final int downSampling;
	public final int blurIterations;
	public final boolean blurred;
	public final boolean extraBlur;

	public PromotionImage(final JSONObject object) throws JSONException {
		url = object.getString("url");
		// blurred depends only on whether the key is present, not on its value: {"blurRadius":0}
		// gives blurred true with a radius of 0.
		blurred = object.has("blurRadius");
		// Without the key, optInt gives 0, which matches blurred being false.
		blurRadius = object.optInt("blurRadius");
		// Down-sampling and iterations default to 1 when absent, so a blurred image with only a
		// radius still gets one pass at full size.
		downSampling = object.optInt("downSampling", 1);
		blurIterations = object.optInt("blurIterations", 1);
		// Defaults to false when absent.
		extraBlur = object.optBoolean("extraBlur");
	}

	PromotionImage(final Parcel source) {
		url = source.readString();
		blurRadius = source.readInt();
		downSampling = source.readInt();
		blurIterations = source.readInt();
		// The booleans travel as single bytes: 1 for true, 0 for false. They come after the four
		// ints, in the same order writeToParcel uses.
		blurred = source.readByte() != 0;
		extraBlur = source.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(url);
		dest.writeInt(blurRadius);
		dest.writeInt(downSampling);
		dest.writeInt(blurIterations);
		dest.writeByte(blurred ? (byte) 1 : 0);
		dest.writeByte(extraBlur ? (byte) 1 : 0);
	}
}
