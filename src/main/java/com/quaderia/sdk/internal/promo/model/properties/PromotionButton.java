package com.quaderia.sdk.internal.promo.model.properties;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A button: its text (Alohomora), text colour (Orchideous) and background colour (Tergeo).
 */
public class PromotionButton implements Parcelable {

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

	public final String Alohomora;
	public final int Orchideous;
	public final int Tergeo;

	public PromotionButton(final JSONObject object) throws JSONException {
		Alohomora = object.getString("text");
		Orchideous = Color.parseColor(object.getString("textColor"));
		Tergeo = Color.parseColor(object.getString("backgroundColor"));
	}

	PromotionButton(final Parcel source) {
		Alohomora = source.readString();
		Orchideous = source.readInt();
		Tergeo = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(Alohomora);
		dest.writeInt(Orchideous);
		dest.writeInt(Tergeo);
	}
}
