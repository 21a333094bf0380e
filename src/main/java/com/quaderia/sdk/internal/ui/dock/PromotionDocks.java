package com.quaderia.sdk.internal.ui.dock;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.utils.StringUtils;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import timber.log.Timber;

/**
 * Holds one dock per key. Keys are produced by StringUtils.activityKey for an activity or passed in
 * directly. shownAt records, per key, the time of the last show that was counted.
 */
public final class PromotionDocks {
    public Map docks = new HashMap();
    public Map dockFlags = new HashMap();
    public Map shownAt = new HashMap();

    public final Dock getDock(Activity activity) {
        return (Dock) this.docks.get(StringUtils.activityKey(activity));
    }

    public final Dock getDock(String key) {
        return (Dock) this.docks.get(key);
    }

    /**
     * Dialogs are dismissed before the entry is removed, since dismissDialogs finds the dock
     * through the map.
     */
    public final void remove(String key) {
        dismissDialogs(key);
        // The bar's container leaves the activity's content with its record.
        Dock dock = getDock(key);
        if (dock != null && dock.bar != null && dock.bar.root.getParent() instanceof View) {
            View container = (View) dock.bar.root.getParent();
            ((ViewGroup) container.getParent()).removeView(container);
        }
        this.docks.remove(key);
    }

    public final void dismissDialogs(String key) {
        Dock dock = (Dock) this.docks.get(key);
        if (dock != null && dock.getHostContent() != null) {
            // The two flags are cleared before dismissing, so code that reacts to the dismissal
            // sees the dock as already closed.
            dock.laidOut = false;
            dock.built = false;
            if (dock.dialog != null) {
                dock.dialog.dismiss();
            }
            if (dock.revealDialog != null) {
                dock.revealDialog.dismiss();
            }
        }
    }

    /**
     * Only a show with track true, on a dock that is in its activity and is not already shown,
     * is tracked as an impression and stamped in shownAt.
     */
    public final void show(String key, int delay, boolean track) {
        Dock dock = getDock(key);
        if (dock == null) {
            return;
        }
        if (dock.getHostContent() != null && !dock.shown && track) {
            long currentTimeMillis = System.currentTimeMillis();
            XplodeCore.getInstance().promotionManager.tracker.trackImpression(dock.breakpoint, currentTimeMillis, new HashSet());
            this.shownAt.put(key, Long.valueOf(currentTimeMillis));
        }
        // If the view does not exist yet, the delay is stored in showDelay and the view is not
        // animated now.
        if (!dock.shown) {
            dock.shown = true;
            if (dock.bar == null || dock.bar.root == null) {
                dock.showDelay = delay;
            } else {
                dock.slideIn(dock.bar.root, delay);
            }
        }
    }

    /**
     * Does nothing when the dock is missing or already hidden.
     */
    public final void hide(String key, int delay) {
        Dock dock = getDock(key);
        if (dock != null && dock.shown) {
            dock.shown = false;
            if (dock.bar != null && dock.bar.root != null) {
                dock.slideOut(dock.bar.root, delay);
            }
        }
    }

    /**
     * Changes nothing unless the dock was set up and the new promotion has the same type as the
     * current one. Otherwise it only logs.
     */
    public final void update(Context context, String key, Breakpoint breakpoint, boolean badgeOn) {
        Dock dock = getDock(key);
        if (dock != null) {
            Promotion promotion = breakpoint.promotion;
            if (dock.breakpoint == null) {
                Timber.d("Update was called before setup on a promotion dock.");
            } else if (!dock.breakpoint.promotion.getType().equals(promotion.getType())) {
                Timber.d("A promotion of type " + dock.breakpoint.promotion.getType() + " cannot be updated into a promotion of type " + promotion.getType());
            } else {
                if (promotion instanceof RecommendedAppsPromotion) {
                    ((RecommendedAppsPromotion) promotion).mergeReadState((RecommendedAppsPromotion) dock.breakpoint.promotion);
                    dock.breakpoint = breakpoint;
                    dock.setBadgeOn(badgeOn);
                } else {
                    // Non-app promotions finish their update through a task run on the main
                    // thread, which gets the dock, context and key.
                    dock.breakpoint = breakpoint;
                    TaskExecutor.getInstance().runOnMainThread(new DockUpdateRunnable(dock, context, key));
                }
                dock.applyPromotion(promotion);
            }
        }
    }
}
