/*
 * Sets up an activity's promotion dock from a breakpoint. It builds the bar views at most once per
 * Dock and adds a DockContainer to the activity's content view. Per-activity dock state lives in
 * XplodeCore's PromotionDocks, whose dockFlags and shownAt maps are keyed by activity key plus
 * breakpoint name. Attachment happens at once if the Dock is laid out, otherwise after the next
 * global layout.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.view.WindowManager;

import com.quaderia.sdk.internal.ui.BarBuilder;
import com.quaderia.sdk.internal.ui.dock.Dock;
import com.quaderia.sdk.internal.ui.dock.DockLayoutListener;
import com.quaderia.sdk.internal.ui.dock.PromotionDocks;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.utils.StringUtils;
import com.quaderia.sdk.internal.views.BarBackgroundDrawable;
import com.quaderia.sdk.internal.views.DockContainer;

import java.lang.ref.WeakReference;
import java.util.Map;

import timber.log.Timber;

final class DockBuildTask implements Runnable {
    final WeakReference activityRef;
    final Breakpoint            breakpoint;
    final PromotionManager              manager;

    DockBuildTask(final PromotionManager owner, final WeakReference activityRef, final Breakpoint breakpoint) {
        super();
        this.manager = owner;
        this.activityRef = activityRef;
        this.breakpoint = breakpoint;
    }

    public final void run() {
        // If the weakly held activity has been collected, the task does nothing.
        Activity activity = (Activity) this.activityRef.get();
        if(activity != null) {
            PromotionDocks dock = XplodeCore.getInstance().docks;
            Breakpoint breakpoint = this.breakpoint;
            // This local is the activity's Dock, not the PromotionManager field of the same name.
            // A null Dock or a promotion that isn't dockable skips everything, including the badge
            // step below.
            Dock manager = dock.getDock(activity);
            Promotion promotion = breakpoint.promotion;
            if(manager != null && promotion.isDockable()) {
                // A Dock that already has a breakpoint only gets a log line, and its promotion is
                // not replaced.
                if(manager.breakpoint != null) {
                    Timber.d("When updating a promotion dock use update instead of setup.");
                } else {
                    // The breakpoint must be stored first, because the view-building block below
                    // reads the promotion through manager.breakpoint.
                    manager.breakpoint = breakpoint;
                    manager.applyPromotion(promotion);
                    // built guards view creation so the dock views are built only once per
                    // holder.
                    if(!manager.built) {
                        assert manager.breakpoint != null;

                        manager.built = true;
                        Promotion promo = manager.breakpoint.promotion;
                        Context ctx = activity.getApplicationContext();

                        // The last two colors are taken from a RecommendedAppsPromotion and are 0
                        // for any other promotion type.
                        BarBuilder.Bar dockViews = BarBuilder.build(ctx, manager.text, manager.textColor, manager.backgroundColor, manager.heightDp, true, promo instanceof RecommendedAppsPromotion, true, manager.top, promo instanceof RecommendedAppsPromotion?((RecommendedAppsPromotion) promo).backgroundColor:0, promo instanceof RecommendedAppsPromotion?((RecommendedAppsPromotion) promo).textColor:0);
                        if (ViewUtils.isTablet(ctx) && !(promo instanceof RecommendedAppsPromotion)) {
                            manager.setRoundedBackground(dockViews.root, manager.backgroundColor);
                        }
                        BarBackgroundDrawable background = (BarBackgroundDrawable) dockViews.close.getBackground();
                        // The close button's edge goes on top when the dock sits at the bottom,
                        // and invalidateSelf redraws it with that setting.
                        background.edgeOnTop = !manager.top;
                        background.invalidateSelf();
                        if(manager.icon != null) {
                            dockViews.badge.setImageBitmap(null);
                            Dock.loadImage(ctx, dockViews.badge, manager.icon);
                        }

                        manager.bar = dockViews;
                        manager.bar.root.setOnTouchListener(manager.tapListener);
                        // Fullscreen window
                        if((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                            // Only a fullscreen window changes notFullscreen; otherwise it keeps
                            // its current value.
                            manager.notFullscreen = false;
                        }

                        // A top dock gets the activity's visible top offset, and a bottom dock
                        // gets 0.
                        manager.topOffset = manager.top? ViewUtils.getVisibleTopOffset(activity):0;
                        final Map<String, Boolean> dockFlags = XplodeCore.getInstance().docks.dockFlags;
                        final String key = StringUtils.activityKey(activity) + manager.breakpointName;
                        // The show time is recorded when the key has no flag or a true flag. A
                        // false flag leaves shownAt untouched.
                        if(!dockFlags.containsKey(key) || dockFlags.get(key)) {
                            long time = System.currentTimeMillis();
                            XplodeCore.getInstance().docks.shownAt.put(key, time);
                        }

                        FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        DockContainer dockContainer = new DockContainer(activity.getApplicationContext(), activity, key);
                        dockContainer.setId(ViewUtils.generateId());
                        layout.addView(dockContainer);
                        // A Dock that is already laid out is attached and has its visibility
                        // applied now. Otherwise DockLayoutListener waits for the decor view's
                        // next global layout.
                        if(manager.laidOut) {
                            manager.attach(activity);
                            manager.applyVisibility();
                        } else {
                            View decor = activity.getWindow().getDecorView();
                            ViewTreeObserver observer = decor.getViewTreeObserver();
                            observer.addOnGlobalLayoutListener(new DockLayoutListener(manager, activity));
                        }
                    }
                }

                // When no flag is stored for this key, the dock counts as enabled.
                boolean enabled = dock.dockFlags.containsKey(StringUtils.activityKey(activity) + breakpoint.name)
                        ? ((Boolean) dock.dockFlags.get(StringUtils.activityKey(activity) + breakpoint.name)).booleanValue()
                        : true;
                // This runs whether or not the Dock was set up in this call. A recommended-apps
                // badge is turned off when the breakpoint isn't marked or the dock is disabled.
                if(promotion instanceof RecommendedAppsPromotion && (!breakpoint.marked || !enabled)) {
                    manager.setBadgeOn(false);
                }
            }
        }
    }
}
