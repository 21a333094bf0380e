package com.quaderia.sdk.internal.promo;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;

 public final class Protego implements Runnable {
    final Breakpoint breakpoint;
    final long maxSize;
    final boolean canSkip;
    final String mediaKey;
    final boolean isUserModeEnabled;
    final Mobilicorpus owner;

    public Protego(Mobilicorpus owner, Breakpoint breakpoint, long maxSize, boolean canSkip, String mediaKey, boolean isUserModeEnabled) {
        this.owner = owner;
        this.breakpoint = breakpoint;
        this.maxSize = maxSize;
        this.canSkip = canSkip;
        this.mediaKey = mediaKey;
        this.isUserModeEnabled = isUserModeEnabled;
    }

    @Override
    public final void run() {
        // The breakpoint's promotion is cast to MediaPromotion, so this task must be queued only
        // for media promotions.
        final com.quaderia.sdk.internal.network.requests.PromotionClickRequest run = new com.quaderia.sdk.internal.network.requests.PromotionClickRequest(breakpoint.Orchideous,
                breakpoint.Flipendo, breakpoint.Alohomora, maxSize, canSkip, mediaKey, isUserModeEnabled);

        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(run);
    }
}
