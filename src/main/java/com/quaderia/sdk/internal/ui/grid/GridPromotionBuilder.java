/*
 * Builds the two stacked parts of a grid promotion screen as children for one RelativeLayout.
 * buildDetails makes the top block, which holds the featured app row and an optional footer link.
 * buildGrid makes the tile pager with its page dots. The two are tied by the fixed DETAILS_ID,
 * which buildDetails assigns and buildGrid's BELOW rule refers to. Each method stores the views it
 * creates in the given GridViews holder so they can be wired later.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.internal.ui.grid.GridViews;
import com.quaderia.sdk.internal.ui.BarBuilder;
import com.quaderia.sdk.internal.ui.dock.Dock;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.views.CirclePageIndicator;
import com.quaderia.sdk.internal.views.RatingView;

import java.util.List;

/**
 * Builds the parts of a grid promotion's screen: the featured app with its action button and the
 * footer link on top, and below them the pages of app tiles with their dots.
 */
public final class GridPromotionBuilder {
    /**
     * Fixed id given to the details block. buildGrid's BELOW rule looks it up, so it must stay
     * unique among the siblings in the shared RelativeLayout.
     */
    private static final int DETAILS_ID = 760;

    public final Context context;
    public final float density;
    /**
     * The constructor does not set this. Assign it before calling buildDetails, which reads the
     * icon, title and rating from it.
     */
    public GridPromotion promotion;
    public int orientation;
    public final boolean hasPromotionDock;
    public final boolean promotionDockTop;
    public final int promotionDockHeight;

    public GridPromotionBuilder(Context context, boolean hasPromotionDock, boolean promotionDockTop, int promotionDockHeight) {
        this.context = context;
        // Display density, cached for every dp-to-pixel conversion below.
        this.density = context.getResources().getDisplayMetrics().density;
        this.hasPromotionDock = hasPromotionDock;
        this.promotionDockTop = promotionDockTop;
        this.promotionDockHeight = promotionDockHeight;
    }

    /**
     * Header height in pixels: the dock height in dp when there is a dock, otherwise 35 dp. At
     * density 2.0 without a dock that is 70 px.
     */
    private int headerHeight() {
        return ViewUtils.dpToPx(hasPromotionDock ? promotionDockHeight : 35, density);
    }

    /**
     * The tiles' pager (holder.pager) over its dots (holder.indicator), below the details.
     */
    public View buildGrid(GridViews holder) {
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, DETAILS_ID);
        grid.setLayoutParams(params);
        holder.pager = new ViewPager(context);
        holder.pager.setId(ViewUtils.generateId());
        // Height 0 with weight 1 lets the pager take all the height that the indicator's
        // wrap-content row leaves over.
        grid.addView(holder.pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        holder.indicator = new CirclePageIndicator(context);
        holder.indicator.setFillColor(Color.DKGRAY);
        holder.indicator.setPageColor(Color.LTGRAY);
        holder.indicator.setCentered(true);
        holder.indicator.setPadding(0, ViewUtils.dpToPx(4, density), 0, ViewUtils.dpToPx(4, density));
        grid.addView(holder.indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return grid;
    }

    /**
     * The featured app (holder.featuredApp: icon, title, rating and action button) and, when it has text,
     * the footer link (holder.footerLink), under the header.
     */
    public View buildDetails(GridViews holder, String buttonText, int buttonColor, List apps, String footerText,
            String footerLink, int footerColor) {
        LinearLayout details = new LinearLayout(context);
        details.setId(DETAILS_ID);
        details.setOrientation(LinearLayout.VERTICAL);
        details.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is zero only when a dock exists and sits on top. Otherwise headerHeight()
        // pushes the block down, including when the dock is at the bottom.
        params.topMargin = promotionDockTop && hasPromotionDock ? 0 : headerHeight();
        details.setLayoutParams(params);
        int padding = ViewUtils.dpToPx(10, density);
        details.setPadding(padding, padding, padding, padding);

        LinearLayout featured = new LinearLayout(context);
        featured.setOrientation(LinearLayout.HORIZONTAL);
        featured.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        int size = ViewUtils.dpToPx(60, density);
        Dock.loadImage(context, icon, promotion.productIcon);
        featured.addView(icon, new LinearLayout.LayoutParams(size, size));
        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);
        text.setPadding(padding, 0, padding, 0);
        TextView title = new TextView(context);
        title.setText(promotion.productTitle.text);
        // The block's background is white, so a white title would vanish and is drawn black
        // instead.
        title.setTextColor(promotion.productTitle.color == Color.WHITE ? Color.BLACK : promotion.productTitle.color);
        title.setTextSize(16);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        text.addView(title);
        // The rating row appears only for a non-null rating above zero.
        if (promotion.rating != null && promotion.rating > 0) {
            RatingView rating = new RatingView(context);
            rating.setRating(promotion.rating);
            text.addView(rating);
        }
        // Width 0 with weight 1 makes the text column fill the space between the 60 dp icon and
        // the button, and the single-line title ellipsizes inside it.
        featured.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(context);
        button.setText(buttonText);
        button.setTextColor(Color.WHITE);
        BarBuilder.styleButton(button, buttonColor, density);
        // A non-clickable button does not consume touches, so taps reach the featured row stored
        // in holder.featuredApp.
        button.setClickable(false);
        featured.addView(button);
        holder.featuredApp = featured;
        details.addView(featured);

        // TextUtils.isEmpty also covers null. Without footer text no view is made, and
        // holder.footerLink is left as it was.
        if (!TextUtils.isEmpty(footerText)) {
            TextView footer = new TextView(context);
            footer.setText(footerText.toUpperCase());
            footer.setTextColor(footerColor);
            footer.setTextSize(9);
            footer.setGravity(Gravity.RIGHT);
            // The link is carried on the view as its tag, for whatever click handler is attached
            // to holder.footerLink.
            footer.setTag(footerLink);
            holder.footerLink = footer;
            details.addView(footer);
        }
        return details;
    }
}
