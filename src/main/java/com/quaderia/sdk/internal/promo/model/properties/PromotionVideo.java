/*
 * Holds a single video url, parsed from JSON and passed between components as a Parcelable.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video by its url.
 */
public class PromotionVideo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(final Parcel source) {
			return new PromotionVideo(source);
		}

		@Override
		public Object[] newArray(final int size) {
			return new PromotionVideo[size];
		}
	};

	public final String url;

	public PromotionVideo(final JSONObject object) throws JSONException {
		// getString throws JSONException when the url is missing, so a video object without a url
		// fails the whole parse.
		url = object.getString("url");
	}

	PromotionVideo(final Parcel source) {
		url = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(url);
	}
}
