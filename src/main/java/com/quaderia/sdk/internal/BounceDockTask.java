package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.Ennervate.Levicorpus.Alohomora;
import com.quaderia.sdk.internal.Ennervate.Levicorpus.Ennervate;
import com.quaderia.sdk.internal.utils.StringUtils;

public final class BounceDockTask implements Runnable {
    final Activity activity;
    final XplodeCore pack;

    public BounceDockTask(XplodeCore pack, Activity activity) {
        this.pack = pack;
        this.activity = activity;
    }

    /**
     * Sends the request only for a holder that has its flag set, is not already marked, and has
     * the nested value the request needs. Otherwise it does nothing.
     */
    public final void run() {
        Alohomora holder = this.pack.docks.Alohomora(StringUtils.activityKey(this.activity));
        if (holder != null && holder.Oppugno_2 && !holder.Sectumsempra && holder.Imperio != null && holder.Imperio.Alohomora != null) {
            com.nineoldandroids.animation.ObjectAnimator request = holder.Alohomora(holder.Imperio.Alohomora, false);
            // The callback has to be attached before the request is started, so that no response
            // can arrive without a handler.
            request.addListener(new Ennervate(holder));
            request.start();
        }
    }
}
