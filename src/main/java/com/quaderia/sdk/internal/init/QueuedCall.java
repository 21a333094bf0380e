package com.quaderia.sdk.internal.init;

import com.squareup.tape.Task;

/**
 * Queue entry wrapping a pending call; drained and run by QueuedSdkApi.
 */
public final class QueuedCall implements Task {
    /**
     * Read directly by QueuedSdkApi.replay.
     */
    Runnable runnable;

    public QueuedCall(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Required by Tape's Task; replay runs the runnable itself instead of calling this.
     */
    public void execute(Object callback) {
    }
}
