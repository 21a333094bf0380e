package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quaderia.sdk.internal.Ennervate.Tergeo_2;
import com.quaderia.sdk.internal.views.CirclePageIndicator;

/**
 * The views of a grid promotion: root (Alohomora), content (Orchideous), header (Tergeo, whose
 * Flipendo closes), the optional bottom bar (Flipendo), the pager of tiles (Reducio) with its dots
 * (Silencio), the featured app (Pack) and the optional footer link (Erecto).
 */
public final class Nox {
    public FrameLayout Alohomora;
    public RelativeLayout Orchideous;
    public Tergeo_2.Alohomora Tergeo;
    public Tergeo_2.Alohomora Flipendo;
    public ViewPager Reducio;
    public CirclePageIndicator Silencio;
    public View Pack;
    public View Erecto;
}
