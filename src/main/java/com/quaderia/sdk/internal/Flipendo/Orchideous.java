package com.quaderia.sdk.internal.Flipendo;

import android.app.Activity;

import com.squareup.tape.TaskQueue;
import com.quaderia.sdk.internal.Flipendo.Alohomora.Alohomora;

/**
 * Bridge in use before initialization; each call is stored as a task and replayed later in order.
 */
public final class Orchideous implements Alohomora {
    // Calls made before initialization finishes wait here
    private static TaskQueue queue = new TaskQueue(new com.squareup.tape.InMemoryObjectQueue());

    public final void Alohomora(Activity activity, String str) {
        enqueue(new ActivityStringTask(this, activity, str));
    }

    public final void Alohomora(Activity activity, String str, boolean z, int i) {
        enqueue(new OptionsTask(this, activity, str, z, i));
    }

    public final void Alohomora(Activity activity, int i) {
        enqueue(new ActivityIntTask(this, activity, i));
    }

    public final void Alohomora(String str) {
        enqueue(new StringTask(this, str));
    }

    public static void Alohomora() {
        // Runs the head entry before removing it, so entries come out in the order they were
        // queued.
        while (queue.size() != 0) {
            ((Incendio) queue.peek()).runnable.run();
            queue.remove();
        }
    }

    /**
     * Discards every queued call without running it.
     */
    public static void Orchideous() {
        while (queue.size() != 0) {
            queue.remove();
        }
    }

    private static void enqueue(Runnable runnable) {
        queue.add(new Incendio(runnable));
    }
}
