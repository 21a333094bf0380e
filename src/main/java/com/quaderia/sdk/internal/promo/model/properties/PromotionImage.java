package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image: its url (Alohomora) and, when blurred (Silencio), the blur radius (Tergeo),
 * down-sampling (Flipendo) and iterations (Incendio); Reducio asks for one extra blur pass.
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

	public final String Alohomora;
	public final int Tergeo;
	public final int Flipendo;
	public final int Incendio;
	public final boolean Silencio;
	public final boolean Reducio;

	public PromotionImage(final JSONObject object) throws JSONException {
		Alohomora = object.getString("url");
		Silencio = object.has("blurRadius");
		Tergeo = object.optInt("blurRadius");
		Flipendo = object.optInt("downSampling", 1);
		Incendio = object.optInt("blurIterations", 1);
		Reducio = object.optBoolean("extraBlur");
	}

	PromotionImage(final Parcel source) {
		Alohomora = source.readString();
		Tergeo = source.readInt();
		Flipendo = source.readInt();
		Incendio = source.readInt();
		Silencio = source.readByte() != 0;
		Reducio = source.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(Alohomora);
		dest.writeInt(Tergeo);
		dest.writeInt(Flipendo);
		dest.writeInt(Incendio);
		dest.writeByte(Silencio ? (byte) 1 : 0);
		dest.writeByte(Reducio ? (byte) 1 : 0);
	}
}
