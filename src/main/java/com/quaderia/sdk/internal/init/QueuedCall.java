package com.quaderia.sdk.internal.init;

/**
 * Queue entry wrapping a pending call; drained and run by QueuedSdkApi.
 */
public final class QueuedCall implements com.squareup.tape.Task {
    Runnable runnable;

    public QueuedCall(Runnable runnable) {
        this.runnable = runnable;
    }

    public void execute(Object callback) {
    }
}
