/*
 * Copies the dock's current text, text colour and icon onto the dock's bar when it runs, and loads
 * the icon only when one is set.
 */
package com.quaderia.sdk.internal.ui.dock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * On the main thread, puts an updated promotion's text, colours and icon on the dock's bar.
 */
final class DockUpdateRunnable implements Runnable {
    final Dock dock;
    final Context context;
    final String key;
    final Handler handler = new Handler(Looper.getMainLooper());

    DockUpdateRunnable(Dock dock, Context context, String key) {
        this.dock = dock;
        this.context = context;
        this.key = key;
    }

    @Override
    public final void run() {
        // Without a bar there are no views to update, so the run ends here.
        if (dock.bar == null) {
            return;
        }
        dock.bar.title.setText(dock.text);
        dock.bar.title.setTextColor(dock.textColor);
        if (dock.icon != null) {
            Dock.loadImage(context, dock.bar.badge, dock.icon);
        }
    }
}
