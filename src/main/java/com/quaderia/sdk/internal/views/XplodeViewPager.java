package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The pager of the interstitial's screenshots.
 */
public final class XplodeViewPager extends ViewPager {
    /**
     * Without a (Context, AttributeSet) constructor it can only be created in code, not inflated.
     */
    public XplodeViewPager(Context context) {
        super(context);
    }
}
