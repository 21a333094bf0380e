package com.quaderia.sdk.internal.Flipendo;

/**
 * Queue entry wrapping a pending call; drained and run by Orchideous.
 */
public final class Incendio implements com.squareup.tape.Task {
    Runnable runnable;

    public Incendio(Runnable runnable) {
        this.runnable = runnable;
    }

    public void execute(Object callback) {
    }
}
