package com.quaderia.sdk.internal.Ennervate.Levicorpus;

/**
 * Shows the dock's bar again after its rebuild (Alohomora_4) has run.
 */
final class Incendio {
    final Flipendo Alohomora_4;

    Incendio(Flipendo rebuild) {
        this.Alohomora_4 = rebuild;
    }
}
