package com.quaderia.sdk.internal.Ennervate.Orchideous;

final class FinishOnEndListener extends com.quaderia.sdk.dependencies.Tergeo.Alohomora.Orchideous {
    final Levicorpus holder;

    FinishOnEndListener(Levicorpus levicorpus) {
        this.holder = levicorpus;
    }

    /**
     * Finishes the host once the animation ends.
     */
    @Override
    public final void Orchideous(com.quaderia.sdk.dependencies.Tergeo.Alohomora.Alohomora alohomora) {
        this.holder.Alohomora.finish();
    }
}
