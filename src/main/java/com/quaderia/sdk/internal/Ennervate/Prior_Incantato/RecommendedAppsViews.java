package com.quaderia.sdk.internal.Ennervate.Prior_Incantato;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.internal.Ennervate.Tergeo_2;
import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppsViewPager;

/**
 * Holds the views the presenter animates; every field must be set before the presenter's start
 * method runs.
 */
public final class RecommendedAppsViews
{
    public ViewGroup root;
    public RecommendedAppsViewPager pager;
    public Tergeo_2.Alohomora item;
    public RelativeLayout topBar;
    public FrameLayout bottomBar;
    public TextView linkText;
}
