/*
 * Turns the events waiting in the event queue into one upload batch. run() peeks each Flipendo
 * task and passes its event to onEvent, which keeps the event and removes the queue head, until
 * the queue is empty. createSessions then groups the kept events by their Alohomora_4 id, and each
 * group becomes a session through createSessionEvent. The sessions, together with idid, platform
 * and buildNumber, form a batch that is added to the BatchSender's queue, and then the sender is
 * asked to dispatch.
 */
package com.quaderia.sdk.internal.Alohomora;

import timber.log.Timber;
import com.quaderia.sdk.internal.Alohomora.Alohomora.Orchideous;
import com.quaderia.sdk.internal.Alohomora.Alohomora.BatchSender;
import com.quaderia.sdk.internal.Alohomora.Orchideous.EventQueue;
import com.quaderia.sdk.internal.Alohomora.Orchideous.Flipendo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class EventBatcher implements Flipendo.Callback, Runnable {

    private EventQueue eventQueue;
    private BatchSender batchSender;
    /**
     * Holds the events taken out of the event queue, in queue order; run reads it once the queue
     * is drained.
     */
    private ArrayList events = new ArrayList();
    /**
     * These three values are copied onto each batch: idid to Alohomora_4, platform to Tergeo and
     * buildNumber to Orchideous.
     */
    private String idid;
    private String buildNumber;
    private String platform;

    public EventBatcher(
            EventQueue eventQueue,
            BatchSender batchSender,
            String idid,
            String buildNumber,
            String platform) {
        this.eventQueue = eventQueue;
        this.batchSender = batchSender;
        this.idid = idid;
        this.buildNumber = buildNumber;
        this.platform = platform;
    }

    /**
     * Drains the task queue, batches the gathered events into sessions, and hands the batch to the
     * batch sender.
     */
    @Override
    public final void run() {
        boolean loop = true;

        Timber.d("Analytics service started");

        while (loop) {
            try {
                Flipendo task;
                // A null queue ends the loop at once, as an empty one does.
                if (this.eventQueue.queue == null) {
                    task = null;
                } else {
                    // peek does not remove the task; onEvent removes the head after reading it, so
                    // each pass sees the next task. Without that removal the loop would read the
                    // same head forever.
                    task = (Flipendo) this.eventQueue.queue.peek();
                }

                if (task == null) {
                    loop = false;
                } else {
                    Timber.d("Found task, executing...");
                    onEvent(task.Alohomora);
                }
            } catch (Exception e) {
                // Any exception empties the whole event queue and returns, so no batch is built or
                // dispatched in this run.
                Timber.d("Corrupted queue file, deleting it...", e);
                if (this.eventQueue.queue != null) {
                    while (this.eventQueue.queue.peek() != null) {
                        this.eventQueue.queue.remove();
                    }
                }
                return;
            }
        }

        Timber.d(this.events.size() + " events to send.");

        List sessions = createSessions(this.events);
        Timber.d("Ready to upload " + sessions.size() + " sessions.");

        // No sessions means no batch, but dispatchNext still runs below, so batches already queued
        // are still dispatched.
        if (sessions.size() > 0) {

            com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora batch = new com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora();
            batch.Alohomora_4 = this.idid;
            batch.Tergeo = this.platform;
            batch.Orchideous = this.buildNumber;
            batch.Flipendo = sessions;

            Timber.d(batch.Alohomora().toString());

            Orchideous task = new Orchideous(batch);
            // Until the sender has its queue, the built batch is not stored.
            if (this.batchSender.queue != null) {
                Timber.d("Added batch of events.");
                this.batchSender.queue.add(task);
            }
        }

        this.batchSender.dispatchNext();
    }

    @Override
    public final void onEvent(com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous event) {

        // A null event is not kept, but the head is still removed, so the loop moves past it.
        if (event != null) {
            this.events.add(event);
            Timber.d("Execute of event[" + event.Tergeo + "] successful, adding to queue...");
        }

        if (this.eventQueue.queue != null) {
            this.eventQueue.queue.remove();
        }
    }

    // Splits the events into sessions, starting a new one whenever the session id changes
    private static List createSessions(List events) {

        Timber.d("Create sessions...");

        List currentEvents = new ArrayList();
        List sessions = new ArrayList();

        String lastId = null;

        Iterator it = events.iterator();
        while (it.hasNext()) {

            com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous event =
                    (com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous) it.next();

            String nextId = event.Alohomora_4;

            // Ids are compared ignoring case, and a null on either side never starts a new
            // session; ids A, A, B, null, b give the sessions [A, A] and [B, null, b].
            if (lastId != null && nextId != null &&
                    !nextId.equalsIgnoreCase(lastId)) {

                // createSessionEvent clears currentEvents, so the same list then collects the next
                // session.
                com.quaderia.sdk.internal.Alohomora.Orchideous.Tergeo session = createSessionEvent(currentEvents);
                sessions.add(session);
            }

            currentEvents.add(event);

            // This is set even when null, so the event after a null id never starts a new session
            // either.
            lastId = nextId;
        }

        // The last group becomes the final session; an empty events list gives no sessions.
        if (currentEvents.size() > 0) {
            com.quaderia.sdk.internal.Alohomora.Orchideous.Tergeo session = createSessionEvent(currentEvents);
            sessions.add(session);
        }

        return sessions;
    }

    // Builds a session with exactly one start and one end event; clears the given list
    private static com.quaderia.sdk.internal.Alohomora.Orchideous.Tergeo createSessionEvent(List events) {

        Timber.d("Create session event...");

        com.quaderia.sdk.internal.Alohomora.Orchideous.Tergeo item = new com.quaderia.sdk.internal.Alohomora.Orchideous.Tergeo();
        List resultEvents = new ArrayList();
        com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous endEvent = null;
        boolean hasStartTime = false;

        Iterator it = events.iterator();
        // events.get(0) needs a non-empty list; createSessions passes only lists that hold at
        // least one event.
        item.Alohomora_4 = ((com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous) events.get(0)).Alohomora_4;

        while (it.hasNext()) {
            com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous event =
                    (com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous) it.next();
            // Only the first start is kept, in its own place, and it sets item.Orchideous; for
            // click, end, start, tap the result is click, start, tap, end.
            if (event.Tergeo.equalsIgnoreCase("__/session/start") && !hasStartTime) {
                item.Orchideous = event.Orchideous;
                resultEvents.add(event);
                hasStartTime = true;
            }
            else if(event.Tergeo.equalsIgnoreCase("__/session/end")) {
                // Each end replaces the one before, so the last end wins; it is appended after the
                // loop.
                endEvent = event;
            }
            else if(!event.Tergeo.equalsIgnoreCase("__/session/start") &&
                    !event.Tergeo.equalsIgnoreCase("__/session/end") ) {
                resultEvents.add(event);
            }
        }

        // A new start is made with the first event's Orchideous and put at index 0.
        if (!hasStartTime) {
            final com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous firstEvent =
                    (com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous) events.get(0);
            com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous startEvent = new com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous(
                    firstEvent.Orchideous, "__/session/start", new HashMap());
            resultEvents.add(0, startEvent);
        }

        // item.Tergeo is set only from an end event found in the list.
        if (endEvent != null) {
            item.Tergeo = endEvent.Orchideous;
            resultEvents.add(endEvent);
        } else {
            // A new end is made with the last event's Orchideous.
            final com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous lastEvent =
                    (com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous) events.get(events.size()-1);
            endEvent = new com.quaderia.sdk.internal.Alohomora.Orchideous.Orchideous(
                    lastEvent.Orchideous, "__/session/end", new HashMap());
            resultEvents.add(endEvent);
        }

        item.Flipendo = resultEvents;
        // createSessions relies on this clearing so that the next session starts empty.
        events.clear();

        return item;
    }
}
