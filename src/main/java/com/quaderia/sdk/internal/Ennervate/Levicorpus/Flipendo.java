package com.quaderia.sdk.internal.Ennervate.Levicorpus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * On the main thread, puts an updated promotion's text, colours and icon on the dock's bar.
 */
final class Flipendo implements Runnable {
    final Alohomora Tergeo;
    final Context context;
    final String key;
    final Handler Orchideous = new Handler(Looper.getMainLooper());

    Flipendo(Alohomora dock, Context context, String key) {
        this.Tergeo = dock;
        this.context = context;
        this.key = key;
    }

    @Override
    public final void run() {
        if (Tergeo.Imperio == null) {
            return;
        }
        Tergeo.Imperio.Tergeo.setText(Tergeo.Alohomora);
        Tergeo.Imperio.Tergeo.setTextColor(Tergeo.Flipendo);
        if (Tergeo.Tergeo != null) {
            Alohomora.Alohomora(context, Tergeo.Imperio.Levicorpus, Tergeo.Tergeo);
        }
    }
}
