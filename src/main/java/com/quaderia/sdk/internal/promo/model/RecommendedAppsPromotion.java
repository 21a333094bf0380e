/*
 * Models a recommended-apps promotion that is built either from a JSON response or from a Parcel,
 * and writes itself back to a Parcel in the same field order that the Parcel constructor reads.
 * The JSON constructor passes the raw string to Promotion, then reads the presentation object: top
 * bar text and badge colours, the recommendation entries, paging values and the footer bar. Each
 * entry is a nested RecommendedApp, which parcels itself and stores its optional trending arrow as
 * an enum ordinal. countUnread and mergeReadState work only on the entries' read flags.
 */
package com.quaderia.sdk.internal.promo.model;

import android.graphics.Color;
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

public class RecommendedAppsPromotion extends Promotion implements
		Parcelable {

	/**
	 * Comes from presentation.page.size, not from the list length, and bounds the loop in
	 * countUnread.
	 */
	private int pageSize;

	public int pageCount;

	public int currentPage;

	public String cursor;

	public String topBarText;

	public int backgroundColor;

	public int textColor;

	public PromotionBar footerBar;

	/**
	 * RecommendedAppsPromotionCreator is the Creator the Android framework uses to rebuild this class from a
	 * Parcel.
	 */
	public final static Parcelable.Creator CREATOR = new RecommendedAppsPromotionCreator();
	/**
	 * Filled by parseRecommendations or by readTypedList in the Parcel constructor; because it is
	 * final, callers change it in place and never replace it.
	 */
	public final List<RecommendedApp> recommendations = new ArrayList<RecommendedApp>();

	/**
	 * Package-visible way in to the private Parcel constructor; the byte argument is ignored.
	 */
	RecommendedAppsPromotion(final Parcel source, final byte unused) {
		this(source);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so any field added or moved
	 * must change both methods together, or every later value is read from the wrong position.
	 */
	private RecommendedAppsPromotion(final Parcel source) {
		topBarText = source.readString();
		backgroundColor = source.readInt();
		textColor = source.readInt();
		pageSize = source.readInt();
		pageCount = source.readInt();
		currentPage = source.readInt();
		cursor = source.readString();
		footerBar = source.readParcelable(PromotionBar.class.getClassLoader());
		source.readTypedList(recommendations, RecommendedApp.CREATOR);
		// tracking is restored here, but this constructor does not call the JSON superclass
		// constructor, so any other state set by Promotion is not carried across the Parcel.
		tracking = source.readString();
	}

	/**
	 * A missing required key or a value of the wrong type throws JSONException, and a badge colour
	 * that Color.parseColor cannot read throws IllegalArgumentException.
	 */
	public RecommendedAppsPromotion(final String responseString)
			throws JSONException {
		super(responseString);

		JSONObject obj = new JSONObject(responseString);
		JSONObject presentation = obj.getJSONObject("presentation");

		JSONObject topBar = presentation.getJSONObject("topBar");
		topBarText = topBar.getString("text");
		parseBarColors(topBar.getJSONObject("badge"));
		parseRecommendations(presentation.getJSONArray("recommendations"));

		JSONObject page = presentation.getJSONObject("page");
		pageSize = page.getInt("size");
		pageCount = page.getInt("count");
		currentPage = page.getInt("currentPage");
		cursor = page.getString("cursor");

		footerBar = new PromotionBar(presentation.getJSONObject("footerBar"));
	}

	@Override
	public final boolean isDockable() {
		return true;
	}

	/**
	 * Only the first pageSize entries are checked, and the list must hold at least that many, or
	 * List.get throws IndexOutOfBoundsException. Example: pageSize 3 with read flags true, false,
	 * false, false gives 2.
	 */
	public final int countUnread() {
		int result = 0;
		for (int i = 0; i < pageSize; i++) {
			if (!recommendations.get(i).read) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Copies a read flag from other onto matching entries, matched by target.id; a read
	 * flag is only ever set, never cleared.
	 */
	public final void mergeReadState(final RecommendedAppsPromotion other) {
		// Each unread entry scans other from the start until the first id match, so the cost is at
		// most the product of both list sizes.
		for (RecommendedApp recommendation : recommendations) {
			if (recommendation.read) {
				continue;
			}

			// attempt to find read counterpart for this recommendation
			for (RecommendedApp otherRecommendation : other.recommendations) {
				if (recommendation.target.id.equals(
						otherRecommendation.target.id)) {
					// a corresponding read recommendation found, merge 'read'
					// state
					if (otherRecommendation.read) {
						recommendation.read = true;
					}
					// Only the first entry in other with the same id is considered, even
					// if a later duplicate is read.
					break;
				}
			}
		}
	}

	/**
	 * Both colours come from the topBar badge; Color.parseColor accepts forms such as #RRGGBB or
	 * #AARRGGBB.
	 */
	public final void parseBarColors(final JSONObject badge)
			throws JSONException {
		textColor = Color.parseColor(badge.getString("textColor"));
		backgroundColor = Color.parseColor(badge.getString("backgroundColor"));
	}

	/**
	 * The parameter shadows the field, hence this.recommendations when appending; entries keep
	 * array order.
	 */
	private void parseRecommendations(final JSONArray recommendations)
			throws JSONException {
		for (int i = 0; i < recommendations.length(); i++) {
			JSONObject jo = recommendations.getJSONObject(i);

			RecommendedApp r = new RecommendedApp();
			r.productTitle = jo.getString("productTitle");
			r.read = jo.getBoolean("read");
			r.description = jo.getString("description");
			r.target = new Target(jo.getJSONObject("target"));
			r.image = new PromotionImage(jo.getJSONObject("image"));
			// Without a badge object, badgeText, trendingNumber, trendingArrow and trendingIcon
			// stay null.
			JSONObject badge = jo.optJSONObject("badge");
			if (badge != null) {
				r.badgeText = badge.optString("text");
				r.trendingNumber = badge.optString("trendingNumber");
				if (badge.has("trendingArrow")) {
					String arrow = badge.optString("trendingArrow");
					// valueOf is case-sensitive: only up, down or none are accepted, and any other
					// text throws IllegalArgumentException.
					r.trendingArrow = TrendingArrow.valueOf(arrow);
				}
				if (badge.has("trendingIcon")) {
					JSONObject jot = badge.getJSONObject("trendingIcon");
					r.trendingIcon = new PromotionImage(jot);
				}
			}
			r.actionButton = new PromotionButton(
					jo.getJSONObject("actionButton"));
			this.recommendations.add(r);
		}
	}

	@Override
	public final String getType() {
		return PromotionType.RECOMMENDED_APPS.typeName;
	}

	// Parcelable methods
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(topBarText);
		dest.writeInt(backgroundColor);
		dest.writeInt(textColor);
		dest.writeInt(pageSize);
		dest.writeInt(pageCount);
		dest.writeInt(currentPage);
		dest.writeString(cursor);
		dest.writeParcelable(footerBar, 0);
		dest.writeTypedList(recommendations);
		dest.writeString(tracking);
	}

	public static class RecommendedApp implements Parcelable {

		public static final Parcelable.Creator CREATOR = new RecommendedAppCreator();

		public String productTitle;

		public boolean read;

		public String description;

		public Target target;

		public PromotionImage image;

		public String badgeText;

		public String trendingNumber;

		public TrendingArrow trendingArrow;

		private PromotionImage trendingIcon;

		public PromotionButton actionButton;

		RecommendedApp(final Parcel in, final byte unused) {
			this(in);
		}

		private RecommendedApp(final Parcel in) {
			productTitle = in.readString();
			read = in.readByte() != 0;
			description = in.readString();
			target = in.readParcelable(Target.class.getClassLoader());
			image = in.readParcelable(PromotionImage.class.getClassLoader());
			badgeText = in.readString();
			trendingNumber = in.readString();
			// -1 marks a null arrow, and any other value indexes TrendingArrow.values(). Example:
			// down is written as 1 and read back as values()[1], so reordering the enum constants
			// changes what parcels decode to.
			int arrowOrdinal = in.readInt();
			trendingArrow = arrowOrdinal == -1 ? null : TrendingArrow
					.values()[arrowOrdinal];
			trendingIcon = in.readParcelable(PromotionImage.class
					.getClassLoader());
			actionButton = in.readParcelable(PromotionButton.class
					.getClassLoader());
		}

		public RecommendedApp() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(final Parcel dest, final int i) {
			dest.writeString(productTitle);
			dest.writeByte(read ? (byte) 1 : 0);
			dest.writeString(description);
			dest.writeParcelable(target, 0);
			dest.writeParcelable(image, 0);
			dest.writeString(badgeText);
			dest.writeString(trendingNumber);
			dest.writeInt(trendingArrow == null ? -1 : trendingArrow.ordinal());
			dest.writeParcelable(trendingIcon, 0);
			dest.writeParcelable(actionButton, 0);
		}
	}

	public enum TrendingArrow {
		up, down, none
	}
}
