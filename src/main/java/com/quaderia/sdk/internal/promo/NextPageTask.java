/*
 * Wraps a prepared next-page request so an executor can run it later. Running it only adds the
 * request to the shared request queue; the manager and the weakly held activity are kept alongside
 * the request.
 */
package com.quaderia.sdk.internal.promo;

import java.lang.ref.WeakReference;

import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.network.requests.NextPageRequest;

/**
 * Queues the load of a recommended-apps promotion's next page.
 */
public final class NextPageTask implements Runnable {
    final PromotionManager manager;
    /**
     * Held through a weak reference, so a task still waiting in a queue does not keep the activity
     * alive.
     */
    final WeakReference activity;
    final NextPageRequest request;

    public NextPageTask(PromotionManager manager, WeakReference activity,
            NextPageRequest request) {
        this.manager = manager;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void run() {
        RequestQueue.getInstance().add(request);
    }
}
