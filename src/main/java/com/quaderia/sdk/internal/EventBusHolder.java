package com.quaderia.sdk.internal;

import com.quaderia.sdk.dependencies.Flipendo.Alohomora.Orchideous;

/**
 * Process-wide singleton bus, created when the class loads. Every publisher and subscriber shares
 * it.
 */
public final class EventBusHolder {
    static Orchideous bus;

    static {
        bus = new Orchideous(com.quaderia.sdk.dependencies.Flipendo.Alohomora.Oppugno.Alohomora, "Xplode bus");
    }

    public static Orchideous getBus() {
        return bus;
    }
}
