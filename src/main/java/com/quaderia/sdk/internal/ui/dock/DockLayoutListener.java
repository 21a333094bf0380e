/*
 * Global-layout callback that finishes placing a dock once the activity's window has been laid
 * out: it computes the top offset, attaches the dock, marks it laid out and applies visibility.
 */
package com.quaderia.sdk.internal.ui.dock;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.ViewUtils;

public final class DockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Dock dock;
    final Activity hostActivity;

    public DockLayoutListener(Dock dock, Activity activity) {
        this.dock = dock;
        this.hostActivity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregisters itself first, so this setup runs once per registration even though layout
        // passes repeat.
        ViewUtils.removeGlobalLayoutListener(this.hostActivity.getWindow().getDecorView(), this);
        // topOffset takes the activity's visible top offset only for a dock at the top, otherwise 0.
        this.dock.topOffset = this.dock.top ? ViewUtils.getVisibleTopOffset(this.hostActivity) : 0;
        this.dock.attach(this.hostActivity);
        // laidOut is set before applyVisibility, so that call already sees the dock as laid out.
        this.dock.laidOut = true;
        this.dock.applyVisibility();
    }
}
