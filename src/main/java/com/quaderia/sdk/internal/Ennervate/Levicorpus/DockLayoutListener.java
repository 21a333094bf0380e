package com.quaderia.sdk.internal.Ennervate.Levicorpus;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.ViewUtils;

public final class DockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Alohomora dock;
    final Activity hostActivity;

    public DockLayoutListener(Alohomora alohomora, Activity activity) {
        this.dock = alohomora;
        this.hostActivity = activity;
    }

    /**
     * Removes itself first, so this runs once per layout that has been registered.
     */
    @Override
    public final void onGlobalLayout() {
        ViewUtils.removeGlobalLayoutListener(this.hostActivity.getWindow().getDecorView(), this);
        // Prior_Incantato takes the activity's Scruge value only when Reducio is set, otherwise 0.
        this.dock.Prior_Incantato = this.dock.Reducio ? ViewUtils.getVisibleTopOffset(this.hostActivity) : 0;
        this.dock.Alohomora(this.hostActivity);
        this.dock.Pack = true;
        this.dock.Alohomora();
    }
}
