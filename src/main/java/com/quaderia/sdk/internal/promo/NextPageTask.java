package com.quaderia.sdk.internal.promo;

import java.lang.ref.WeakReference;

/**
 * Queues the load of a recommended-apps promotion's next page.
 */
public final class NextPageTask implements Runnable {
    final PromotionManager manager;
    final WeakReference activity;
    final com.quaderia.sdk.internal.network.requests.NextPageRequest request;

    public NextPageTask(PromotionManager manager, WeakReference activity,
            com.quaderia.sdk.internal.network.requests.NextPageRequest request) {
        this.manager = manager;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void run() {
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
    }
}
