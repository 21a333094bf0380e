package com.quaderia.sdk.internal.Ennervate.Orchideous;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.internal.views.CirclePageIndicator;
import com.quaderia.sdk.internal.views.Mobilicorpus;
import com.quaderia.sdk.internal.views.XplodeViewPager;

/**
 * Plain holder for the views of one promotion layout. Any field may be null when that layout lacks
 * the view.
 */
public final class PromotionViews {
    public ViewGroup container;
    public TextView titleView;
    public TextView subtitleView;
    public CirclePageIndicator pageIndicator;
    public Button actionButton;
    public TextView footerView;
    public RelativeLayout root;
    public Mobilicorpus mobilicorpusView;
    public TextView descriptionView;
    public ImageView image;
    public XplodeViewPager pager;
    public View overlay;
}
