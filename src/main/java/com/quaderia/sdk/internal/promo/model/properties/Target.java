package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app a promotion points at: its id (the key for tracking and read state), its package,
 * and optionally a deep link, a link and a store referrer.
 */
public class Target implements Parcelable {

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(final Parcel source) {
			return new Target(source);
		}

		@Override
		public Object[] newArray(final int size) {
			return new Target[size];
		}
	};

	public final String id;
	public final String packageName;
	public final String deepLink;
	public final String link;
	public final String referrer;

	/**
	 * id and packageName are required; getString throws JSONException if either is missing.
	 */
	public Target(final JSONObject object) throws JSONException {
		id = object.getString("id");
		packageName = object.getString("packageName");
		// With a null fallback, optString returns null for an absent key, so the optional fields
		// are either null or the given string.
		deepLink = object.optString("deepLink", null);
		link = object.optString("link", null);
		referrer = object.optString("referrer", null);
	}

	/**
	 * Parcel strings may be null, so optional fields that were null when written come back null.
	 * The field order must match writeToParcel.
	 */
	Target(final Parcel source) {
		id = source.readString();
		packageName = source.readString();
		deepLink = source.readString();
		link = source.readString();
		referrer = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(id);
		dest.writeString(packageName);
		dest.writeString(deepLink);
		dest.writeString(link);
		dest.writeString(referrer);
	}
}
