/*
 * Builds a full-screen interstitial promotion from a JSON string. It holds a target, a top bar
 * with product title, detail, icon and rating, an action button, landscape and portrait screenshot
 * lists, a footer bar and two promotion settings. After Promotion validates meta, the presentation
 * object is read. getScreenshots picks the list for the device orientation. writeToParcel and the
 * private Parcel constructor share one field order that ends with tracking.
 */
package com.quaderia.sdk.internal.promo.model;

import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;

import com.quaderia.sdk.internal.PromotionType;
import com.quaderia.sdk.internal.promo.model.properties.PromotionBar;
import com.quaderia.sdk.internal.promo.model.properties.PromotionButton;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.Target;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialPromotion extends Promotion implements Parcelable {
    public Target target;
    public String productDetail;
    public String productTitle;
    public PromotionImage 	icon;
    public float 			rating;
    public PromotionButton	actionButton;
    /**
     * Both screenshot lists start empty and are reassigned nowhere; parsing and parcel reads only
     * append to them.
     */
    private List<PromotionImage> landscapeScreenshots = new ArrayList<PromotionImage>();
    private List<PromotionImage> portraitScreenshots = new ArrayList<PromotionImage>();

    public PromotionBar footerBar;

    public int 		closeCountdown;
    public int 		advanceInterval;

    // Used by the parcel creator.
    InterstitialPromotion(Parcel in, byte marker) {
        this(in);
    }

    public InterstitialPromotion(String data) throws JSONException {
        super(data);

        JSONObject json = new JSONObject(data);
        JSONObject presentation = json.getJSONObject("presentation");
        target = new Target(presentation.getJSONObject("target"));

        JSONObject topBar = presentation.getJSONObject("topBar");
        productDetail = topBar.getString("productDetail");
        productTitle = topBar.getString("productTitle");
        icon = new PromotionImage(topBar.getJSONObject("icon"));
        // rating arrives as a string; a non-numeric value throws NumberFormatException.
        rating = Float.parseFloat(topBar.getString("rating"));
        actionButton = new PromotionButton(presentation.getJSONObject("actionButton"));

        assert (landscapeScreenshots != null || portraitScreenshots != null);
        // Both arrays are optional. optJSONArray gives null when one is absent, and parseImages
        // then adds nothing.
        parseImages(landscapeScreenshots, presentation.optJSONArray("landscapeScreenshots"));
        parseImages(portraitScreenshots, presentation.optJSONArray("portraitScreenshots"));
        
        footerBar = new PromotionBar(presentation.getJSONObject("footerBar"));

        // promotionSettings and both of its integer keys are required. getInt throws JSONException
        // when a value is missing or cannot be read as a number.
        JSONObject promotionSettings = presentation.getJSONObject("promotionSettings");
        closeCountdown = promotionSettings.getInt("closeCountdown");
        advanceInterval = promotionSettings.getInt("advanceInterval");
    } 
    
    /**
     * Appends one PromotionImage per array element and skips a null array.
     */
    private static void parseImages(List<PromotionImage> imageList, JSONArray json) throws JSONException {
    	if (json != null) {
    		for(int i = 0; i < json.length(); i++) {
            	imageList.add(new PromotionImage(json.getJSONObject(i)));
            }
    	}
    }

    // Falls back to the other orientation's screenshots when none are set.
    public final List<PromotionImage> getScreenshots(int deviceOrientation) {
    	// Any non-portrait value prefers the landscape list. Example: in portrait with no portrait
    	// screenshots, the landscape list is returned; if both are empty, the empty landscape list
    	// comes back rather than null.
    	List<PromotionImage> images  = deviceOrientation == Configuration.ORIENTATION_PORTRAIT ? portraitScreenshots : landscapeScreenshots;
    	List<PromotionImage> backup = deviceOrientation == Configuration.ORIENTATION_PORTRAIT ? landscapeScreenshots : portraitScreenshots;
    	return (images != null && images.size() > 0) ? images : backup;
    }

    @Override
    public final String getType() {
        return PromotionType.INTERSTITIAL.typeName;
    }	

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the private Parcel constructor exactly, with tracking last.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeParcelable(target, 0);
        out.writeString(productDetail);
        out.writeString(productTitle);
        out.writeParcelable(icon, 0);
        out.writeFloat(rating);
        out.writeParcelable(actionButton, 0);
        out.writeTypedList(landscapeScreenshots);
        out.writeTypedList(portraitScreenshots);
        out.writeParcelable(footerBar, 0);
        out.writeInt(closeCountdown);
        out.writeInt(advanceInterval);
        out.writeString(tracking);
    }
    public static final Parcelable.Creator CREATOR = new InterstitialPromotionCreator();

    /**
     * Runs the no-argument Promotion constructor, so meta is not checked again. readTypedList
     * appends into the screenshot lists created by the field initialisers.
     */
    private InterstitialPromotion(Parcel in) {
        target = in.readParcelable(Target.class.getClassLoader());
        productDetail = in.readString();
        productTitle = in.readString();
        icon = in.readParcelable(PromotionImage.class.getClassLoader());
        rating = in.readFloat();
        actionButton = in.readParcelable(PromotionButton.class.getClassLoader());
        in.readTypedList(landscapeScreenshots, PromotionImage.CREATOR);
        in.readTypedList(portraitScreenshots, PromotionImage.CREATOR);
        footerBar = in.readParcelable(PromotionBar.class.getClassLoader());
        closeCountdown = in.readInt();
        advanceInterval = in.readInt();
        tracking = in.readString();
    }
}
