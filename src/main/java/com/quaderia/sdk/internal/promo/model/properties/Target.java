package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app a promotion points at: its id (Levicorpus, the key for tracking and read state), its
 * package (Orchideous), and optionally a deep link (Flipendo), a link (Tergeo) and a store referrer
 * (Prior_Incantato).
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

	public final String Levicorpus;
	public final String Orchideous;
	public final String Flipendo;
	public final String Tergeo;
	public final String Prior_Incantato;

	public Target(final JSONObject object) throws JSONException {
		Levicorpus = object.getString("id");
		Orchideous = object.getString("packageName");
		Flipendo = object.optString("deepLink", null);
		Tergeo = object.optString("link", null);
		Prior_Incantato = object.optString("referrer", null);
	}

	Target(final Parcel source) {
		Levicorpus = source.readString();
		Orchideous = source.readString();
		Flipendo = source.readString();
		Tergeo = source.readString();
		Prior_Incantato = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(Levicorpus);
		dest.writeString(Orchideous);
		dest.writeString(Flipendo);
		dest.writeString(Tergeo);
		dest.writeString(Prior_Incantato);
	}
}
