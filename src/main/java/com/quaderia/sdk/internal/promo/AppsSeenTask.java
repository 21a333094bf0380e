package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.network.requests.AppsSeenRequest;
import com.quaderia.sdk.internal.network.RequestQueue;

import java.util.Set;

/**
 * Runnable that wraps the given id set in an AppsSeenRequest and passes it to the RequestQueue; the
 * source field is kept but not read here.
 */
public final class AppsSeenTask implements Runnable {
    final PromotionManager	source;
    final Set	ids;

    public AppsSeenTask(PromotionManager source, Set ids) {
        this.source = source;
        this.ids = ids;
    }

    @Override
    public final void run() {
        AppsSeenRequest	task;

        // The request is built when the task runs, so it sees the set as it is then, not as at
        // construction.
        task = new AppsSeenRequest(ids);
        
        RequestQueue.getInstance()
            .add(task);
    }
}
