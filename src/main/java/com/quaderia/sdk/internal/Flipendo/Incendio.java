package com.quaderia.sdk.internal.Flipendo;

/**
 * Queue entry wrapping a pending call; drained and run by Orchideous.
 */
public final class Incendio implements com.quaderia.sdk.dependencies.Flipendo.Orchideous.Incarcerous {
    Runnable runnable;

    public Incendio(Runnable runnable) {
        this.runnable = runnable;
    }
}
