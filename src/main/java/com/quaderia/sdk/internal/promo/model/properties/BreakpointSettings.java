/*
 * Parses a settings JSON object into public fields and copies them to and from a Parcel. The
 * Parcel constructor and writeToParcel share one fixed field order, and booleans travel as single
 * bytes.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakpointSettings implements Parcelable {

	public static final Parcelable.Creator CREATOR = new BreakpointSettingsCreator();

	public float frequency;

	public boolean cacheResources;

	public long cacheExpiration;

	public boolean reloadOnPresent;

	public boolean checkForContentHashMatchOnPresent;

	public boolean parentalGate;

	public String hash;

	public String tracking;

	public long dismissTimeout;

	/**
	 * The field order must match writeToParcel, and any non-zero byte is read back as true.
	 */
	BreakpointSettings(final Parcel in) {
		frequency = in.readFloat();
		cacheResources = in.readByte() != 0;
		cacheExpiration = in.readLong();
		reloadOnPresent = in.readByte() != 0;
		checkForContentHashMatchOnPresent = in.readByte() != 0;
		parentalGate = in.readByte() != 0;
		hash = in.readString();
		tracking = in.readString();
		dismissTimeout = in.readLong();
	}

	/**
	 * The first five keys are required: a missing or mistyped one is logged and rethrown as
	 * IllegalArgumentException. A frequency string that is not a number throws
	 * NumberFormatException, which is not caught here.
	 */
	public BreakpointSettings(final String responseString) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(responseString);
			frequency = Float.valueOf(obj.getString("frequency"));
			cacheResources = obj.getBoolean("cacheResources");
			cacheExpiration = obj.getLong("cacheExpiration");
			reloadOnPresent = obj.getBoolean("reloadOnPresent");
			checkForContentHashMatchOnPresent = obj
					.getBoolean("checkForContentHashMatchOnPresent");
			// Absent optional keys give false, an empty string and 0.
			parentalGate = obj.optBoolean("parentalGate");
			hash = obj.optString("hash");
			tracking = obj.optString("tracking");
			// The multiplication happens in int arithmetic before the value is widened to long: 5
			// becomes 5000, and values above 2147483 wrap around.
			int tmp = obj.optInt("dismissTimeout") * 1000;
			dismissTimeout = tmp;
		} catch (JSONException e) {
			Timber
					.d("Exception when parsing JSON response: " + e.getMessage());
			throw new IllegalArgumentException("Response JSON is malformed!");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeFloat(frequency);
		dest.writeByte(cacheResources ? (byte) 1 : 0);
		dest.writeLong(cacheExpiration);
		dest.writeByte(reloadOnPresent ? (byte) 1 : 0);
		dest.writeByte(checkForContentHashMatchOnPresent ? (byte) 1 : 0);
		dest.writeByte((byte) (parentalGate ? 1 : 0));
		dest.writeString(hash);
		dest.writeString(tracking);
		dest.writeLong(dismissTimeout);
	}
}
