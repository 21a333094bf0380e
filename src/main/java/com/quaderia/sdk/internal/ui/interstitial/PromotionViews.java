/*
 * Plain holder for an interstitial's views, with no behaviour of its own; its fields are set and
 * read by other code, and each stays null until assigned.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.internal.views.CirclePageIndicator;
import com.quaderia.sdk.internal.views.RatingView;
import com.quaderia.sdk.internal.views.XplodeViewPager;

public final class PromotionViews {
    public ViewGroup contentView;
    public TextView titleView;
    public TextView subtitleView;
    public CirclePageIndicator pageIndicator;
    public Button closeButton;
    public TextView secondaryButton;
    public RelativeLayout ctaButton;
    public RatingView ratingView;
    public TextView countdownText;
    public ImageView backgroundImage;
    public XplodeViewPager viewPager;
    public View carouselContainer;
}
