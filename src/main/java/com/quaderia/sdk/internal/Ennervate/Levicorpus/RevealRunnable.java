package com.quaderia.sdk.internal.Ennervate.Levicorpus;

final class RevealRunnable implements Runnable {
    final Incendio owner;

    RevealRunnable(Incendio incendio) {
        this.owner = incendio;
    }

    /**
     * Only acts while Silencio_2 is still set. The dock view is shown and Protego is dismissed 200
     * ms later.
     */
    @Override
    public final void run() {
        if (this.owner.Alohomora_4.Tergeo.Silencio_2) {
            this.owner.Alohomora_4.Tergeo.Imperio.Alohomora.setVisibility(0);
            this.owner.Alohomora_4.Orchideous.postDelayed(new DismissRunnable(this), 200L);
        }
    }
}
