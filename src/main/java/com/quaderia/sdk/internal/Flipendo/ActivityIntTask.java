package com.quaderia.sdk.internal.Flipendo;

import android.app.Activity;

import com.quaderia.sdk.internal.Pack;

final class ActivityIntTask implements Runnable {
    final Orchideous bridge;
    final Activity activity;
    final int value;

    /**
     * bridge is stored but run never uses it.
     */
    ActivityIntTask(Orchideous bridge, Activity activity, int value) {
        this.bridge = bridge;
        this.activity = activity;
        this.value = value;
    }

    /**
     * Replayed call forwarded to Pack with the saved arguments.
     */
    public final void run() {
        Pack.Alohomora().Alohomora(this.activity, this.value);
    }
}
