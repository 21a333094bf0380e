package com.quaderia.sdk.internal.Ennervate.Levicorpus;

final class DismissRunnable implements Runnable {
    final RevealRunnable reveal;

    DismissRunnable(RevealRunnable revealRunnable) {
        this.reveal = revealRunnable;
    }

    /**
     * Clears Sectumsempra before dismissing Protego.
     */
    @Override
    public final void run() {
        this.reveal.owner.Alohomora_4.Tergeo.Sectumsempra = false;
        this.reveal.owner.Alohomora_4.Tergeo.Protego.dismiss();
    }
}
