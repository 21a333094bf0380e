package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.Protego;

final class ActivityPauseTask implements Runnable {
    final Activity activity;
    final int mode;
    final Pack pack;

    ActivityPauseTask(Pack pack, Activity activity, int mode) {
        this.pack = pack;
        this.activity = activity;
        this.mode = mode;
    }

    public final void run() {
        // The activity key and the mode are passed on, with a fixed true flag.
        this.pack.Levicorpus.Alohomora(Protego.Alohomora(this.activity), this.mode, true);
    }
}
