/*
 * Holds a single process-wide Otto Bus, created in a static initializer with ThreadEnforcer.ANY so
 * any thread may post or register.
 */
package com.quaderia.sdk.internal;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class EventBusHolder {
    static Bus bus;

    static {
        bus = new Bus(ThreadEnforcer.ANY, "Xplode bus");
    }

    public static Bus getBus() {
        return bus;
    }
}
