package com.quaderia.sdk.internal.ui.grid;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quaderia.sdk.internal.ui.BarBuilder;
import com.quaderia.sdk.internal.views.CirclePageIndicator;

/**
 * The views of a grid promotion: root, content, header (whose close mark closes), the optional
 * bottom bar, the pager of tiles with its dots (indicator), the featured app and the optional
 * footer link.
 */
public final class GridViews {
    /**
     * Public fields with no checks. Whoever builds the layout fills them, and callers read them
     * directly.
     */
    public FrameLayout root;
    public RelativeLayout content;
    public BarBuilder.Bar header;
    /**
     * Optional, like footerLink, so check it before use.
     */
    public BarBuilder.Bar bottomBar;
    public ViewPager pager;
    public CirclePageIndicator indicator;
    public View featuredApp;
    public View footerLink;
}
