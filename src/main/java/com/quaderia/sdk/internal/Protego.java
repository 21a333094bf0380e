package com.quaderia.sdk.internal;

import android.app.Activity;

/**
 * Task holding an activity and position, handed to the promo component when run.
 */
public final class Protego implements Runnable {

    final Activity activity;
    final Pack pack;
    final int position;

    public Protego(Pack pack, Activity activity, int position) {
        this.pack = pack;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        pack.Levicorpus.Alohomora(com.quaderia.sdk.internal.utils.Protego.Alohomora(this.activity), this.position);
    }
}
