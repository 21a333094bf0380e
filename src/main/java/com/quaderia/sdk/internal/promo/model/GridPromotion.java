/*
 * Builds a grid promotion from a JSON string: a top bar, a featured product (target, title, icon,
 * rating, orientation backgrounds, action button), a list of further apps, and a footer bar. The
 * JSON constructor first lets Promotion check the meta block, then reads the presentation object,
 * and parseProducts adds one GridApp per products entry. writeToParcel and the private Parcel
 * constructor list fields in the same order, ending with the inherited tracking string. GridApp
 * has its own creator so the apps list can travel as a typed list.
 */
package com.quaderia.sdk.internal.promo.model;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.quaderia.sdk.internal.PromotionType;
import com.quaderia.sdk.internal.promo.model.properties.PromotionBar;
import com.quaderia.sdk.internal.promo.model.properties.PromotionButton;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionString;
import com.quaderia.sdk.internal.promo.model.properties.Target;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridPromotion extends Promotion implements Parcelable {
    public static final Parcelable.Creator CREATOR = new GridPromotionCreator();
    public PromotionImage topBarIcon;
    public String		  topBarText;
    public int			  topBarTextColor;
    public int			  topBarBackgroundColor;

    private int			  backgroundColor;

    public Target				target;

    public PromotionString		productTitle;
    public PromotionImage		productIcon;
    public Float				rating;
    private PromotionImage		portraitBackground;
    private PromotionImage		landscapeBackground;
    public PromotionButton		actionButton;

    public List<GridApp>		apps = new ArrayList<GridPromotion.GridApp>();
    public PromotionImage		secondaryImage;
    public PromotionBar			footerBar;

    // Used by the parcel creator.
    GridPromotion(Parcel in, byte marker) {
        this(in);
    }

    /**
     * Throws JSONException when a required key under presentation is missing. Only topBar icon and
     * text and the two background images are optional. The super call has already parsed data once
     * for meta, so the string is parsed again here.
     */
    public GridPromotion(String data) throws JSONException {
        super(data);

        JSONObject json = new JSONObject(data);
        JSONObject uiElements = json.getJSONObject("presentation");

        JSONObject topBar = uiElements.getJSONObject("topBar");

        if (topBar.has("icon")) {
            topBarIcon = new PromotionImage(topBar.getJSONObject("icon"));
        }
        // optString returns an empty string, not null, when text is absent.
        topBarText = topBar.optString("text");
        // Color.parseColor throws IllegalArgumentException, not JSONException, for a color string
        // it cannot read.
        topBarTextColor = Color.parseColor(topBar.getString("color"));
        topBarBackgroundColor = Color.parseColor(topBar.getString("backgroundColor"));

        backgroundColor = Color.parseColor(uiElements.getString("backgroundColor"));

        JSONObject featuredProduct = uiElements.getJSONObject("featuredProduct");

        target = new Target(featuredProduct.getJSONObject("target"));

        productTitle = new PromotionString(featuredProduct.getJSONObject("productTitle"));
        productIcon = new PromotionImage(featuredProduct.getJSONObject("icon"));
        // rating arrives as a string and is boxed. A non-numeric value throws
        // NumberFormatException.
        rating = Float.valueOf(featuredProduct.getString("rating"));
        if (featuredProduct.has("portraitBackgroundImage")) {
        	portraitBackground = new PromotionImage(featuredProduct.getJSONObject("portraitBackgroundImage"));
        }
        if (featuredProduct.has("landscapeBackgroundImage")) {
        	landscapeBackground = new PromotionImage(featuredProduct.getJSONObject("landscapeBackgroundImage"));
        }
        actionButton = new PromotionButton(featuredProduct.getJSONObject("actionButton"));

        parseProducts(uiElements.getJSONArray("products"));

        footerBar = new PromotionBar(uiElements.getJSONObject("footerBar"));
    }

    /**
     * Grid promotions report themselves dockable, overriding the false default in Promotion.
     */
    @Override public final boolean isDockable() { return true; }

    /**
     * Each entry needs target, productTitle and icon. A missing key stops with JSONException after
     * earlier entries were already added to apps. An empty array leaves apps empty.
     */
    private void parseProducts(JSONArray products) throws JSONException {
    	for (int index = 0; index < products.length(); index++) {
    		JSONObject object = products.getJSONObject(index);

    		Target target = new Target(object.getJSONObject("target"));
    		PromotionString title = new PromotionString(object.getJSONObject("productTitle"));
    		PromotionImage icon = new PromotionImage(object.getJSONObject("icon"));

    		apps.add(new GridApp(target, title, icon));
    	}
    }

    // Falls back to the other orientation's background when none is set.
    public final PromotionImage getImage(int deviceOrientation) {
        // Any orientation other than portrait, including undefined, prefers the landscape image.
        // Example: portrait with portraitBackground null and landscapeBackground set returns the
        // landscape image; if both are null the result is null.
        PromotionImage image  = deviceOrientation == Configuration.ORIENTATION_PORTRAIT ? portraitBackground : landscapeBackground;
        PromotionImage backup = deviceOrientation == Configuration.ORIENTATION_PORTRAIT ? landscapeBackground : portraitBackground;
        return (image == null) ? backup: image;
    }

    @Override
    public final String getType() {
        return PromotionType.GRID.typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format that the private Parcel constructor mirrors, so adding or
     * moving a field means changing both. Null parcelables are written as a null marker and come
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
    	out.writeParcelable(topBarIcon, 0);
    	out.writeString(topBarText);
    	out.writeInt(topBarTextColor);
    	out.writeInt(topBarBackgroundColor);
        out.writeInt(backgroundColor);
        out.writeParcelable(target, 0);
        out.writeParcelable(productTitle, 0);
        out.writeParcelable(productIcon, 0);
        // writeValue tags the boxed Float, so readValue can restore it, including a null value.
        out.writeValue(rating);
        out.writeParcelable(portraitBackground, 0);
        out.writeParcelable(landscapeBackground, 0);
        out.writeParcelable(actionButton, 0);
        out.writeTypedList(apps);
        out.writeParcelable(secondaryImage, 0);
        out.writeParcelable(footerBar, 0);
        // tracking is inherited from Promotion and goes last to match the reader.
        out.writeString(tracking);
    }

    /**
     * Runs the no-argument Promotion constructor, so no meta checks happen; tracking is restored
     * from the parcel instead.
     */
    private GridPromotion(Parcel in) {
        topBarIcon = in.readParcelable(PromotionImage.class.getClassLoader());
        topBarText = in.readString();
        topBarTextColor = in.readInt();
        topBarBackgroundColor = in.readInt();
        backgroundColor = in.readInt();
        target = in.readParcelable(Target.class.getClassLoader());
        productTitle = in.readParcelable(PromotionString.class.getClassLoader());
        productIcon = in.readParcelable(PromotionImage.class.getClassLoader());
        rating = (Float)in.readValue(Float.class.getClassLoader());
        portraitBackground = in.readParcelable(PromotionImage.class.getClassLoader());
        landscapeBackground = in.readParcelable(PromotionImage.class.getClassLoader());
        actionButton = in.readParcelable(PromotionButton.class.getClassLoader());
        // readTypedList appends into the list that the field initialiser already created.
        in.readTypedList(apps, GridApp.CREATOR);
        secondaryImage = in.readParcelable(PromotionImage.class.getClassLoader());
        footerBar = in.readParcelable(PromotionBar.class.getClassLoader());
        tracking = in.readString();
    }
    
    /**
     * Immutable entry of the grid list: its target, title and icon. Its parcel format is target,
     * title, icon, mirrored by the private Parcel constructor.
     */
    public static class GridApp implements Parcelable {
    	
    	public static final Parcelable.Creator CREATOR = new GridAppCreator();
    	
    	public final Target target;
    	public final PromotionString title;
    	public final PromotionImage	icon;

        // Used by the parcel creator.
        GridApp(Parcel in, byte marker) {
            this(in);
        }
    	
    	public GridApp(Target target, PromotionString name, PromotionImage icon) {
    		this.target = target;
    		this.title = name;
    		this.icon = icon;
    	}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(target, 0);
            out.writeParcelable(title, flags);
            out.writeParcelable(icon, 0);
        }
        
        private GridApp(Parcel in)
        {
            target = in.readParcelable(Target.class.getClassLoader());
            title = in.readParcelable(PromotionString.class.getClassLoader());
            icon = in.readParcelable(PromotionImage.class.getClassLoader());
        }
    }
}
