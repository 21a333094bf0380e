/*
 * Implements SdkApi by wrapping each call in a task and appending it, as a QueuedCall, to one
 * static in-memory queue shared by all instances. replay runs the wrapped runnables first to last,
 * and clear drops them unrun. Initializer calls replay from finishInit and clear from reset.
 */
package com.quaderia.sdk.internal.init;

import android.app.Activity;

import com.squareup.tape.TaskQueue;
import com.squareup.tape.InMemoryObjectQueue;
import com.quaderia.sdk.internal.init.api.SdkApi;

public final class QueuedSdkApi implements SdkApi {
    // Calls made before initialization finishes wait here
    private static TaskQueue queue = new TaskQueue(new InMemoryObjectQueue());

    public final void showPromotion(Activity activity, String breakpointName) {
        enqueue(new ActivityStringTask(this, activity, breakpointName));
    }

    public final void setupPromotionDock(Activity activity, String breakpointName, boolean show, int position) {
        enqueue(new OptionsTask(this, activity, breakpointName, show, position));
    }

    public final void showPromotionDock(Activity activity, int delayMillis) {
        enqueue(new ActivityIntTask(this, activity, delayMillis));
    }

    public final void logMonetization(String purchaseJson) {
        enqueue(new StringTask(this, purchaseJson));
    }

    public static void replay() {
        // Each entry is removed only after its runnable returns, so one that throws stays at the
        // head of the queue.
        while (queue.size() != 0) {
            ((QueuedCall) queue.peek()).runnable.run();
            queue.remove();
        }
    }

    public static void clear() {
        while (queue.size() != 0) {
            queue.remove();
        }
    }

    private static void enqueue(Runnable runnable) {
        queue.add(new QueuedCall(runnable));
    }
}
