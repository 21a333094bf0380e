/*
 * Builds a media promotion from a JSON string: a target, optional portrait and landscape images
 * with their on-screen size values, a footer bar, an optional video, a close countdown and two
 * colors. Most fields are final and set once. The JSON constructor sets them after Promotion
 * validates meta, and the private Parcel constructor sets them in the order writeToParcel wrote
 * them.
 */
package com.quaderia.sdk.internal.promo.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.quaderia.sdk.internal.PromotionType;
import com.quaderia.sdk.internal.promo.model.properties.PromotionBar;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionVideo;
import com.quaderia.sdk.internal.promo.model.properties.Target;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPromotion extends Promotion implements Parcelable {

	public final Target 		target;
	public final PromotionImage landscapeImage;
	public final PromotionImage portraitImage;
	public final PromotionBar	footerBar;
	public final int			portraitImageSizeOnScreen;
	public final int			landscapeImageSizeOnScreen;
	public PromotionVideo		video;
	public final int			closeCountdown;
	public final int			backgroundColor;
	public final int			closeButtonColor;

	// Used by the parcel creator.
	MediaPromotion(Parcel in, byte marker) {
		this(in);
	}
	
	public MediaPromotion(String data) throws JSONException {
		super(data);

		final JSONObject json = new JSONObject(data);
		final JSONObject presentation = json.getJSONObject("presentation");

		target = new Target(presentation.getJSONObject("target"));
		// Images stay null when absent, and each size value defaults to 100 when missing.
		portraitImage = presentation.has("portraitImage") ? new PromotionImage(presentation.getJSONObject("portraitImage")) : null;
		portraitImageSizeOnScreen = presentation.optInt("portraitImageSizeOnScreen", 100);
		landscapeImage = presentation.has("landscapeImage") ? new PromotionImage(presentation.getJSONObject("landscapeImage")) : null;
		landscapeImageSizeOnScreen = presentation.optInt("landscapeImageSizeOnScreen", 100);
		// The countdown is 0 when promotionSettings is absent or has no closeCountdown.
		closeCountdown = presentation.has("promotionSettings") ? presentation.getJSONObject("promotionSettings").optInt("closeCountdown") : 0;
		// The defaults are transparent black and opaque white. Color.parseColor throws
		// IllegalArgumentException for a string it cannot read.
		backgroundColor = Color.parseColor(presentation.optString("backgroundColor", "#00000000"));
		closeButtonColor = Color.parseColor(presentation.optString("closeButtonColor", "#FFFFFFFF"));
		// target and footerBar are the only presentation keys that must be present.
		footerBar = new PromotionBar(presentation.getJSONObject("footerBar"));
        // isNull() is true for a missing key and for a JSON null value alike.
        if (presentation.isNull("video")){
        	video = null;
        } else {
        	video = new PromotionVideo(presentation.getJSONObject("video"));	
        }
	}

	@Override
	public final String getType() {
		return PromotionType.MEDIA.typeName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Null images and video are written as a null marker and read back as null. tracking goes last
	 * to match the reader.
	 */
	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeParcelable(target, 0);
		out.writeParcelable(portraitImage, 0);
		out.writeParcelable(landscapeImage, 0);
		out.writeParcelable(footerBar, 0);
		out.writeInt(portraitImageSizeOnScreen);
		out.writeInt(landscapeImageSizeOnScreen);
		out.writeParcelable(video, 0);
		out.writeInt(closeCountdown);
		out.writeInt(backgroundColor);
		out.writeInt(closeButtonColor);
		out.writeString(tracking);
	}

	public static final Parcelable.Creator CREATOR = new MediaPromotionCreator();

	/**
	 * Runs the no-argument Promotion constructor, so meta is not checked again; tracking comes
	 * from the parcel.
	 */
	private MediaPromotion(Parcel in) {
		target = in.readParcelable(Target.class.getClassLoader());
		portraitImage = in.readParcelable(PromotionImage.class.getClassLoader());
		landscapeImage = in.readParcelable(PromotionImage.class.getClassLoader());
		footerBar = in.readParcelable(PromotionBar.class.getClassLoader());
		portraitImageSizeOnScreen = in.readInt();
		landscapeImageSizeOnScreen = in.readInt();
		video =in.readParcelable(PromotionVideo.class.getClassLoader());
		closeCountdown = in.readInt();
		backgroundColor = in.readInt();
		closeButtonColor = in.readInt();
		tracking = in.readString();
	}

}
