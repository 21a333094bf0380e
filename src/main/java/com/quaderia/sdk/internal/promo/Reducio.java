package com.quaderia.sdk.internal.promo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quaderia.sdk.internal.Ennervate.Tergeo_2;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

final class Reducio implements Runnable {
    final WeakReference activityRef;
    final Breakpoint            breakpoint;
    final Flipendo              manager;

    Reducio(final Flipendo owner, final WeakReference activityRef, final Breakpoint breakpoint) {
        super();
        this.manager = owner;
        this.activityRef = activityRef;
        this.breakpoint = breakpoint;
    }

    public final void run() {
        // The activity is held weakly; if it has gone nothing is done.
        Activity activity = (Activity) this.activityRef.get();
        if(activity != null) {
            com.quaderia.sdk.internal.Ennervate.Levicorpus.Oppugno dock = com.quaderia.sdk.internal.XplodeCore.getInstance().docks;
            Breakpoint breakpoint = this.breakpoint;
            com.quaderia.sdk.internal.Ennervate.Levicorpus.Alohomora manager = dock.Alohomora(activity);
            Promotion promotion = breakpoint.Flipendo;
            if(manager != null && promotion.Alohomora()) {
                // A dock already holding a breakpoint is left as is; updates go through the update
                // path.
                if(manager.Obliviate != null) {
                    timber.log.Timber.d("When updating a promotion dock use update instead of setup.");
                } else {
                    manager.Obliviate = breakpoint;
                    manager.Alohomora(promotion);
                    // Silencio_2 guards view creation so the dock views are built only once per
                    // holder.
                    if(!manager.Silencio_2) {
                        assert manager.Obliviate != null;

                        manager.Silencio_2 = true;
                        Promotion promo = manager.Obliviate.Flipendo;
                        Context ctx = activity.getApplicationContext();

                        Tergeo_2.Alohomora dockViews = Tergeo_2.Alohomora(ctx, manager.Alohomora, manager.Flipendo, manager.Levicorpus, manager.Incarcerous, true, promo instanceof RecommendedAppsPromotion, true, manager.Reducio, promo instanceof RecommendedAppsPromotion?((RecommendedAppsPromotion) promo).backgroundColor:0, promo instanceof RecommendedAppsPromotion?((RecommendedAppsPromotion) promo).textColor:0);
                        if (ViewUtils.isTablet(ctx) && !(promo instanceof RecommendedAppsPromotion)) {
                            manager.Alohomora(dockViews.Alohomora, manager.Levicorpus);
                        }
                        com.quaderia.sdk.internal.views.Flipendo background = (com.quaderia.sdk.internal.views.Flipendo) dockViews.Flipendo.getBackground();
                        background.Alohomora = !manager.Reducio;
                        background.invalidateSelf();
                        if(manager.Tergeo != null) {
                            dockViews.Levicorpus.setImageBitmap(null);
                            com.quaderia.sdk.internal.Ennervate.Levicorpus.Alohomora.Alohomora(ctx, dockViews.Levicorpus, manager.Tergeo);
                        }

                        manager.Imperio = dockViews;
                        manager.Imperio.Alohomora.setOnTouchListener(manager.Aparecium);
                        // Fullscreen window
                        if((activity.getWindow().getAttributes().flags & 1024) == 1024) {
                            manager.Erecto = false;
                        }

                        manager.Prior_Incantato = manager.Reducio? ViewUtils.getVisibleTopOffset(activity):0;
                        final Map<String, Boolean> dockFlags = com.quaderia.sdk.internal.XplodeCore.getInstance().docks.Orchideous;
                        final String key = com.quaderia.sdk.internal.utils.StringUtils.activityKey(activity) + manager.Orchideous_3;
                        // The timestamp is recorded only when the dock is absent from the flags
                        // map or marked true.
                        if(!dockFlags.containsKey(key) || dockFlags.get(key)) {
                            long time = System.currentTimeMillis();
                            com.quaderia.sdk.internal.XplodeCore.getInstance().docks.Tergeo.put(key, time);
                        }

                        FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        com.quaderia.sdk.internal.views.Prior_Incantato dockContainer = new com.quaderia.sdk.internal.views.Prior_Incantato(activity.getApplicationContext(), activity, key);
                        dockContainer.setId(ViewUtils.generateId());
                        layout.addView(dockContainer);
                        // If layout is already done the dock is positioned now; otherwise it waits
                        // for the first global layout pass.
                        if(manager.Pack) {
                            manager.Alohomora(activity);
                            manager.Alohomora();
                        } else {
                            View decor = activity.getWindow().getDecorView();
                            ViewTreeObserver observer = decor.getViewTreeObserver();
                            observer.addOnGlobalLayoutListener(new com.quaderia.sdk.internal.Ennervate.Levicorpus.DockLayoutListener(manager, activity));
                        }
                    }
                }

                // A missing entry counts as enabled.
                boolean enabled = dock.Orchideous.containsKey(com.quaderia.sdk.internal.utils.StringUtils.activityKey(activity) + breakpoint.Orchideous)
                        ? ((Boolean) dock.Orchideous.get(com.quaderia.sdk.internal.utils.StringUtils.activityKey(activity) + breakpoint.Orchideous)).booleanValue()
                        : true;
                // A recommended-apps dock is switched off when the breakpoint is not marked or the
                // dock flag is false.
                if(promotion instanceof RecommendedAppsPromotion && (!breakpoint.Alohomora || !enabled)) {
                    manager.Alohomora(false);
                }
            }
        }
    }
}
