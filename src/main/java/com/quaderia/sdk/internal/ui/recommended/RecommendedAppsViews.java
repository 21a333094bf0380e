/*
 * Holds the views the presenter reads, measures and animates: root, pager, bar item, top and
 * bottom bars and link text. The fields are public and mutable, and nothing here assigns them, so
 * each is null until set.
 */
package com.quaderia.sdk.internal.ui.recommended;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderia.sdk.internal.ui.BarBuilder;
import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppsViewPager;

public final class RecommendedAppsViews
{
    public ViewGroup root;
    public RecommendedAppsViewPager pager;
    public BarBuilder.Bar item;
    public RelativeLayout topBar;
    public FrameLayout bottomBar;
    public TextView linkText;
}
