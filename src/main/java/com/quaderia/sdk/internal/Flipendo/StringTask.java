package com.quaderia.sdk.internal.Flipendo;

import com.quaderia.sdk.internal.Pack;

final class StringTask implements Runnable {
    final Orchideous bridge;
    final String value;

    /**
     * bridge is held but not read by run.
     */
    StringTask(Orchideous bridge, String value) {
        this.bridge = bridge;
        this.value = value;
    }

    /**
     * Forwards the saved string to Pack on replay.
     */
    public final void run() {
        Pack.Alohomora().Alohomora(this.value);
    }
}
