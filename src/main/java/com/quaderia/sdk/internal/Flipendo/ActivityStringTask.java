package com.quaderia.sdk.internal.Flipendo;

import android.app.Activity;

import com.quaderia.sdk.internal.Pack;

final class ActivityStringTask implements Runnable {
    final Orchideous bridge;
    final Activity activity;
    final String value;

    /**
     * bridge is kept but not used when the task runs.
     */
    ActivityStringTask(Orchideous bridge, Activity activity, String value) {
        this.bridge = bridge;
        this.activity = activity;
        this.value = value;
    }

    /**
     * Replays the queued call against Pack with its saved activity and string.
     */
    public final void run() {
        Pack.Alohomora().Alohomora(this.activity, this.value);
    }
}
