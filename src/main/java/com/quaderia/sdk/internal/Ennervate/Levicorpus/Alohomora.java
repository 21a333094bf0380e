package com.quaderia.sdk.internal.Ennervate.Levicorpus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quaderia.sdk.internal.Ennervate.Tergeo_2;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.ViewUtils;

/**
 * One activity's promotion dock: a bar at the top or bottom of its screen that opens the dock's
 * promotion when tapped.
 */
public final class Alohomora {
    /** The breakpoint the dock shows. */
    public Breakpoint Obliviate;
    /** The bar, once built. */
    public Tergeo_2.Alohomora Imperio;
    /** Shown (or to be shown once built). */
    public boolean Oppugno_2;
    /** The bar's views are built. */
    public boolean Silencio_2;
    /** The host activity has been laid out. */
    public boolean Pack;
    /** The bar sits at the top. */
    public boolean Reducio;
    /** The host window is not fullscreen. */
    public boolean Erecto = true;
    /** A bounce is running. */
    public boolean Sectumsempra;
    /** The recommended apps' badge is on. */
    public boolean Mobilicorpus = true;
    /** The space above the content at the top, in px. */
    public int Prior_Incantato;
    /** The delay of a show asked for before the bar was built, in ms. */
    public int Incendio_2;
    /** The dock's breakpoint name. */
    public String Orchideous_3;
    /** The bar's text, text colour, background colour and height (dp). */
    public String Alohomora;
    public int Flipendo;
    public int Levicorpus;
    public int Incarcerous = 35;
    /** The bar's icon. */
    public PromotionImage Tergeo;
    /** Turns taps on the bar into the dock's promotion. */
    public View.OnTouchListener Aparecium;
    /** The host's content, which gets the touches that miss the bar. */
    public View Locomotor_Mortis;
    public Dialog Conjunctivitis;
    public Dialog Protego;
    final Context context;

    /**
     * position 1 puts the bar at the top, anything else at the bottom.
     */
    public Alohomora(Context context, boolean show, View.OnTouchListener tap, String placement, int position) {
        this.context = context;
        this.Oppugno_2 = show;
        this.Aparecium = tap;
        this.Orchideous_3 = placement;
        this.Reducio = position == 1;
    }

    /**
     * Takes the bar's text, colours and icon from the promotion.
     */
    public final void Alohomora(Promotion promotion) {
        if (promotion instanceof GridPromotion) {
            GridPromotion grid = (GridPromotion) promotion;
            Alohomora = grid.topBarText;
            Flipendo = grid.topBarTextColor;
            Levicorpus = grid.topBarBackgroundColor;
            Tergeo = grid.topBarIcon;
        } else if (promotion instanceof RecommendedAppsPromotion) {
            Alohomora = ((RecommendedAppsPromotion) promotion).topBarText;
            Flipendo = 0x7F000000;
            Levicorpus = 0xFFFFFFFF;
        }
    }

    private ViewGroup container(Activity activity) {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        String key = com.quaderia.sdk.internal.utils.StringUtils.activityKey(activity) + Orchideous_3;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof com.quaderia.sdk.internal.views.Prior_Incantato
                    && key.equals(((com.quaderia.sdk.internal.views.Prior_Incantato) child).key)) {
                return (ViewGroup) child;
            }
        }
        return null;
    }

    /**
     * Puts the bar into the activity's dock container.
     */
    public final void Alohomora(Activity activity) {
        ViewGroup container = container(activity);
        if (container == null || Imperio == null) {
            return;
        }
        ViewGroup content = (ViewGroup) container.getParent();
        Locomotor_Mortis = content.getChildAt(0);
        container.setOnTouchListener(new TouchForwarder(this));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) Imperio.Alohomora.getLayoutParams();
        params.topMargin = Reducio ? Prior_Incantato : 0;
        if (Imperio.Alohomora.getParent() == null) {
            container.addView(Imperio.Alohomora, params);
        }
    }

    /**
     * Shows the built bar if it is to be shown, else keeps it hidden.
     */
    public final void Alohomora() {
        if (Imperio == null) {
            return;
        }
        if (Oppugno_2) {
            Orchideous(Imperio.Alohomora, Incendio_2);
        } else {
            Imperio.Alohomora.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns the recommended apps' unread badge on or off.
     */
    public final void Alohomora(boolean on) {
        Mobilicorpus = on;
        if (Imperio != null && Obliviate != null && Obliviate.Flipendo instanceof RecommendedAppsPromotion) {
            int unread = ((RecommendedAppsPromotion) Obliviate.Flipendo).countUnread();
            Imperio.Prior_Incantato.setText(Integer.toString(unread));
            int visibility = on && unread > 0 ? View.VISIBLE : View.GONE;
            Imperio.Levicorpus.setVisibility(visibility);
            Imperio.Prior_Incantato.setVisibility(visibility);
        }
    }

    /**
     * The host's content, once the bar is in its activity.
     */
    public final View Orchideous() {
        return Locomotor_Mortis;
    }

    /**
     * Slides the bar in from its edge after the delay.
     */
    public final void Orchideous(final View bar, int delay) {
        post(new com.quaderia.sdk.internal.events.BusEvents.DockWillShow(Orchideous_3));
        bar.setVisibility(View.VISIBLE);
        bar.setEnabled(true);
        ViewHelper.setTranslationY(bar, edge(bar));
        ViewPropertyAnimator.animate(bar).setStartDelay(delay).setDuration(300L).setInterpolator(new DecelerateInterpolator())
                .setListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        post(new com.quaderia.sdk.internal.events.BusEvents.DockDidShow(Orchideous_3));
                    }
                }).translationY(0);
    }

    /**
     * Slides the bar out to its edge after the delay.
     */
    public final void Tergeo(View bar, int delay) {
        post(new com.quaderia.sdk.internal.events.BusEvents.DockWillHide(Orchideous_3));
        ViewPropertyAnimator.animate(bar).setStartDelay(delay).setDuration(300L).setInterpolator(new DecelerateInterpolator())
                .setListener(new HideAnimationListener(this, bar)).translationY(edge(bar));
    }

    /**
     * Puts the hidden bar back in place, ready to slide in again.
     */
    public final void Orchideous(View bar) {
        ViewHelper.setTranslationY(bar, 0);
    }

    private float edge(View bar) {
        float height = bar.getHeight() > 0 ? bar.getHeight() : ViewUtils.dpToPx(Incarcerous, density());
        return Reducio ? -(height + Prior_Incantato) : height;
    }

    private float density() {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * A bounce of the bar; toEdge bounces it toward its screen edge, otherwise into the screen.
     */
    public final ObjectAnimator Alohomora(View bar, boolean toEdge) {
        Sectumsempra = true;
        float lift = ViewUtils.dpToPx(12, density()) * (Reducio == toEdge ? -1 : 1);
        ObjectAnimator bounce = ObjectAnimator.ofFloat(bar, "translationY", 0, lift, 0);
        bounce.setDuration(600L);
        bounce.setInterpolator(new BounceInterpolator());
        return bounce;
    }

    /**
     * Gives the bar rounded corners on its screen side, in the colour.
     */
    public final void Alohomora(View bar, int color) {
        float radius = 12 * density();
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadii(Reducio ? new float[] {0, 0, 0, 0, radius, radius, radius, radius}
                : new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
        ViewUtils.setBackground(bar, background);
    }

    /**
     * Loads the image into the view.
     */
    public static void Alohomora(Context context, ImageView view, PromotionImage image) {
        com.quaderia.sdk.internal.utils.ImageLoaderInit.load(new com.quaderia.sdk.dependencies.universalimageloader.core.request.ViewImageRequest(
                com.quaderia.sdk.internal.promo.Alohomora.Alohomora(image), view));
    }

    private static void post(Object event) {
        com.quaderia.sdk.internal.EventBusHolder.getBus().post(event);
    }
}
