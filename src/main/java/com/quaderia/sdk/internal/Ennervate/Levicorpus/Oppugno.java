package com.quaderia.sdk.internal.Ennervate.Levicorpus;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Holds one dock per key. Keys are produced by Protego.Alohomora for an activity or passed in
 * directly. shownAt records, per key, the time of the last show that was counted.
 */
public final class Oppugno {
    public Map Alohomora_4 = new HashMap();
    public Map Orchideous = new HashMap();
    public Map Tergeo = new HashMap();

    public final Alohomora Alohomora(Activity activity) {
        return (Alohomora) this.Alohomora_4.get(StringUtils.activityKey(activity));
    }

    public final Alohomora Alohomora(String str) {
        return (Alohomora) this.Alohomora_4.get(str);
    }

    /**
     * Dialogs are dismissed before the entry is removed, since dismissDialogs finds the dock
     * through the map.
     */
    public final void Orchideous(String str) {
        dismissDialogs(str);
        // The bar's container leaves the activity's content with its record.
        Alohomora dock = Alohomora(str);
        if (dock != null && dock.Imperio != null && dock.Imperio.Alohomora.getParent() instanceof View) {
            View container = (View) dock.Imperio.Alohomora.getParent();
            ((ViewGroup) container.getParent()).removeView(container);
        }
        this.Alohomora_4.remove(str);
    }

    public final void dismissDialogs(String str) {
        Alohomora dock = (Alohomora) this.Alohomora_4.get(str);
        if (dock != null && dock.Orchideous() != null) {
            // The two flags are cleared before dismissing, so code that reacts to the dismissal
            // sees the dock as already closed.
            dock.Pack = false;
            dock.Silencio_2 = false;
            if (dock.Conjunctivitis != null) {
                dock.Conjunctivitis.dismiss();
            }
            if (dock.Protego != null) {
                dock.Protego.dismiss();
            }
        }
    }

    /**
     * Only a show with z true, on a dock that has Orchideous() set and is not already shown, is
     * recorded through Pack and stamped in shownAt.
     */
    public final void Alohomora(String str, int i, boolean z) {
        Alohomora dock = Alohomora(str);
        if (dock == null) {
            return;
        }
        if (dock.Orchideous() != null && !dock.Oppugno_2 && z) {
            long currentTimeMillis = System.currentTimeMillis();
            XplodeCore.getInstance().promotionManager.Orchideous_3.Alohomora(dock.Obliviate, currentTimeMillis, new HashSet());
            this.Tergeo.put(str, Long.valueOf(currentTimeMillis));
        }
        // If the view does not exist yet, the value i is stored in Incendio_2 and the view is not
        // animated now.
        if (!dock.Oppugno_2) {
            dock.Oppugno_2 = true;
            if (dock.Imperio == null || dock.Imperio.Alohomora == null) {
                dock.Incendio_2 = i;
            } else {
                dock.Orchideous(dock.Imperio.Alohomora, i);
            }
        }
    }

    /**
     * Does nothing when the dock is missing or already hidden.
     */
    public final void Alohomora(String str, int i) {
        Alohomora dock = Alohomora(str);
        if (dock != null && dock.Oppugno_2) {
            dock.Oppugno_2 = false;
            if (dock.Imperio != null && dock.Imperio.Alohomora != null) {
                dock.Tergeo(dock.Imperio.Alohomora, i);
            }
        }
    }

    /**
     * Changes nothing unless the dock was set up and the new promotion has the same Orchideous()
     * type as the current one. Otherwise it only logs.
     */
    public final void Alohomora(Context context, String str, Breakpoint breakpoint, boolean z) {
        Alohomora dock = Alohomora(str);
        if (dock != null) {
            Promotion promotion = breakpoint.Flipendo;
            if (dock.Obliviate == null) {
                timber.log.Timber.d("Update was called before setup on a promotion dock.");
            } else if (!dock.Obliviate.Flipendo.getType().equals(promotion.getType())) {
                timber.log.Timber.d("A promotion of type " + dock.Obliviate.Flipendo.getType() + " cannot be updated into a promotion of type " + promotion.getType());
            } else {
                if (promotion instanceof RecommendedAppsPromotion) {
                    ((RecommendedAppsPromotion) promotion).mergeReadState((RecommendedAppsPromotion) dock.Obliviate.Flipendo);
                    dock.Obliviate = breakpoint;
                    dock.Alohomora(z);
                } else {
                    // Non-app promotions finish their update through a task scheduled on
                    // Tergeo.Flipendo, which gets the dock, context and key.
                    dock.Obliviate = breakpoint;
                    com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runOnMainThread(new Flipendo(dock, context, str));
                }
                dock.Alohomora(promotion);
            }
        }
    }
}
