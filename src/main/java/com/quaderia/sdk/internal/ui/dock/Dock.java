package com.quaderia.sdk.internal.ui.dock;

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
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quaderia.sdk.internal.ui.BarBuilder;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ViewImageRequest;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.BreakpointStore;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.utils.ImageLoaderInit;
import com.quaderia.sdk.internal.utils.StringUtils;
import com.quaderia.sdk.internal.views.DockContainer;

/**
 * One activity's promotion dock: a bar at the top or bottom of its screen that opens the dock's
 * promotion when tapped.
 */
public final class Dock {
    /** The breakpoint the dock shows. */
    public Breakpoint breakpoint;
    /** The bar, once built. */
    public BarBuilder.Bar bar;
    /** Shown (or to be shown once built). */
    public boolean shown;
    /** The bar's views are built. */
    public boolean built;
    /** The host activity has been laid out. */
    public boolean laidOut;
    /** The bar sits at the top. */
    public boolean top;
    /** The host window is not fullscreen. */
    public boolean notFullscreen = true;
    /** A bounce is running. */
    public boolean bouncing;
    /** The recommended apps' badge is on. */
    public boolean badgeOn = true;
    /** The space above the content at the top, in px. */
    public int topOffset;
    /** The delay of a show asked for before the bar was built, in ms. */
    public int showDelay;
    /** The dock's breakpoint name. */
    public String breakpointName;
    /** The bar's text, text colour, background colour and height (dp). */
    public String text;
    public int textColor;
    public int backgroundColor;
    public int heightDp = 35;
    /** The bar's icon. */
    public PromotionImage icon;
    /** Turns taps on the bar into the dock's promotion. */
    public View.OnTouchListener tapListener;
    /** The host's content, which gets the touches that miss the bar. */
    public View hostContent;
    public Dialog dialog;
    public Dialog revealDialog;
    final Context context;

    /**
     * position 1 puts the bar at the top, anything else at the bottom.
     */
    public Dock(Context context, boolean shown, View.OnTouchListener tapListener, String breakpointName, int position) {
        this.context = context;
        this.shown = shown;
        this.tapListener = tapListener;
        this.breakpointName = breakpointName;
        // Any value other than 1, including 0 or a negative one, gives a bottom bar.
        this.top = position == 1;
    }

    /**
     * Takes the bar's text, colours and icon from the promotion.
     */
    public final void applyPromotion(Promotion promotion) {
        if (promotion instanceof GridPromotion) {
            GridPromotion grid = (GridPromotion) promotion;
            text = grid.topBarText;
            textColor = grid.topBarTextColor;
            backgroundColor = grid.topBarBackgroundColor;
            icon = grid.topBarIcon;
        } else if (promotion instanceof RecommendedAppsPromotion) {
            text = ((RecommendedAppsPromotion) promotion).topBarText;
            // Fixed colours: black at alpha 0x7F on opaque white. The icon is left as it was.
            textColor = 0x7F000000;
            backgroundColor = 0xFFFFFFFF;
        }
    }

    /**
     * Looks among the direct children of android.R.id.content for the DockContainer whose key is
     * activityKey plus breakpointName. Returns null when there is none.
     */
    private ViewGroup container(Activity activity) {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        String key = StringUtils.activityKey(activity) + breakpointName;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof DockContainer
                    && key.equals(((DockContainer) child).key)) {
                return (ViewGroup) child;
            }
        }
        return null;
    }

    /**
     * Puts the bar into the activity's dock container.
     */
    public final void attach(Activity activity) {
        ViewGroup container = container(activity);
        // Does nothing until both the container and the bar exist; a later call can attach it
        // then.
        if (container == null || bar == null) {
            return;
        }
        // The container's parent is taken as the content view, and its first child as the host's
        // own layout.
        ViewGroup content = (ViewGroup) container.getParent();
        hostContent = content.getChildAt(0);
        container.setOnTouchListener(new TouchForwarder(this));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bar.root.getLayoutParams();
        params.topMargin = top ? topOffset : 0;
        // Repeated calls, one per registered layout, add the bar only once.
        if (bar.root.getParent() == null) {
            container.addView(bar.root, params);
        }
    }

    /**
     * Shows the built bar if it is to be shown, else keeps it hidden.
     */
    public final void applyVisibility() {
        if (bar == null) {
            return;
        }
        if (shown) {
            // showDelay is read only here, for a show asked for before the bar was built.
            slideIn(bar.root, showDelay);
        } else {
            bar.root.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns the recommended apps' unread badge on or off.
     */
    public final void setBadgeOn(boolean on) {
        badgeOn = on;
        // Without a bar or a recommended apps promotion, only the flag is stored.
        if (bar != null && breakpoint != null && breakpoint.promotion instanceof RecommendedAppsPromotion) {
            int unread = ((RecommendedAppsPromotion) breakpoint.promotion).countUnread();
            bar.badgeCount.setText(Integer.toString(unread));
            // With no unread apps, both views are hidden even when the badge is on.
            int visibility = on && unread > 0 ? View.VISIBLE : View.GONE;
            bar.badge.setVisibility(visibility);
            bar.badgeCount.setVisibility(visibility);
        }
    }

    /**
     * The host's content, once the bar is in its activity.
     */
    public final View getHostContent() {
        return hostContent;
    }

    /**
     * Slides the bar in from its edge after the delay.
     */
    public final void slideIn(final View bar, int delay) {
        post(new BusEvents.DockWillShow(breakpointName));
        bar.setVisibility(View.VISIBLE);
        bar.setEnabled(true);
        // The bar starts past its edge and slides to translationY 0.
        ViewHelper.setTranslationY(bar, edge(bar));
        ViewPropertyAnimator.animate(bar).setStartDelay(delay).setDuration(300L).setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        post(new BusEvents.DockDidShow(breakpointName));
                    }
                }).translationY(0);
    }

    /**
     * Slides the bar out to its edge after the delay.
     */
    public final void slideOut(View bar, int delay) {
        post(new BusEvents.DockWillHide(breakpointName));
        // HideAnimationListener makes the bar invisible and disabled, then resets its translation.
        ViewPropertyAnimator.animate(bar).setStartDelay(delay).setDuration(300L).setInterpolator(new DecelerateInterpolator())
                .setListener(new HideAnimationListener(this, bar)).translationY(edge(bar));
    }

    /**
     * Puts the hidden bar back in place, ready to slide in again.
     */
    public final void resetPosition(View bar) {
        ViewHelper.setTranslationY(bar, 0);
    }

    private float edge(View bar) {
        // Before layout the height is 0, so heightDp is used instead: 35dp at density 3 gives
        // 105px.
        float height = bar.getHeight() > 0 ? bar.getHeight() : ViewUtils.dpToPx(heightDp, density());
        // A top bar must also clear its top margin, e.g. height 105 and topOffset 72 give -177.
        return top ? -(height + topOffset) : height;
    }

    private float density() {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * A bounce of the bar; toEdge bounces it toward its screen edge, otherwise into the screen.
     */
    public final ObjectAnimator bounce(View bar, boolean toEdge) {
        // The flag is set when the animator is made, not when it starts. BounceEndListener clears
        // it only if the caller adds it and starts the animator.
        bouncing = true;
        // A negative translationY moves up. A top bar bouncing to its edge and a bottom bar
        // bouncing inward both go up by 12dp.
        float lift = ViewUtils.dpToPx(12, density()) * (top == toEdge ? -1 : 1);
        // The bounce runs 0, lift, 0, so the bar ends where it began.
        ObjectAnimator bounce = ObjectAnimator.ofFloat(bar, "translationY", 0, lift, 0);
        bounce.setDuration(600L);
        bounce.setInterpolator(new BounceInterpolator());
        return bounce;
    }

    /**
     * Gives the bar rounded corners on its screen side, in the colour.
     */
    public final void setRoundedBackground(View bar, int color) {
        float radius = 12 * density();
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // The radii go in x,y pairs from top-left clockwise. A top bar rounds its bottom corners
        // and a bottom bar its top ones.
        background.setCornerRadii(top ? new float[] {0, 0, 0, 0, radius, radius, radius, radius}
                : new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
        ViewUtils.setBackground(bar, background);
    }

    /**
     * Loads the image into the view.
     */
    public static void loadImage(Context context, ImageView view, PromotionImage image) {
        ImageLoaderInit.load(new ViewImageRequest(
                BreakpointStore.imageSource(image), view));
    }

    private static void post(Object event) {
        EventBusHolder.getBus().post(event);
    }
}
