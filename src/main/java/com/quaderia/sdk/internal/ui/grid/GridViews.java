package com.quaderia.sdk.internal.ui.grid;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quaderia.sdk.internal.ui.BarBuilder;
import com.quaderia.sdk.internal.views.CirclePageIndicator;

/**
 * The views of a grid promotion: root (Alohomora), content (Orchideous), header (Tergeo, whose
 * Flipendo closes), the optional bottom bar (Flipendo), the pager of tiles (Reducio) with its dots
 * (Silencio), the featured app (Pack) and the optional footer link (Erecto).
 */
public final class GridViews {
    public FrameLayout root;
    public RelativeLayout content;
    public BarBuilder.Bar header;
    public BarBuilder.Bar bottomBar;
    public ViewPager pager;
    public CirclePageIndicator indicator;
    public View featuredApp;
    public View footerLink;
}
