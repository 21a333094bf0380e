package com.quaderia.sdk.internal.network;

import com.squareup.otto.Subscribe;
import timber.log.Timber;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.RequestEvents;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.PriorityQueue;

/**
 * Queue that manages network threads.
 * This class is a singleton.
 *
 */
public final class RequestQueue implements Runnable
{
    protected boolean running;
    protected final PriorityQueue<NetworkRequest> pending;
    protected final LinkedHashSet<Long> completedIds;
    protected final LinkedHashSet<Long> failedIds;
    protected final HashMap<Long, NetworkRequest> inFlight;
    protected Thread thread;
    protected long nextId;
    /**
     * Eager singleton: loading the class builds it and starts the network thread.
     */
    static RequestQueue instance = new RequestQueue();

    protected RequestQueue()
    {
        this.running = false;
        this.pending = new PriorityQueue<>(10, new PriorityComparator());
        this.completedIds = new LinkedHashSet<>();
        this.failedIds = new LinkedHashSet<>();
        this.inFlight = new HashMap<>();
        this.nextId = 0L;

        EventBusHolder.getBus().register(this);

        // Create and start a thread for the queue.
        this.running = true;
        this.thread = new Thread(this);
        // Daemon, so this thread alone does not keep the process alive.
        this.thread.setDaemon(true);
        this.thread.setName("Xplode Network");
        this.thread.start();
    }

    public static RequestQueue getInstance()
    {
        return RequestQueue.instance;
    }

    /**
     * Adds a network request to the queue for execution.
     */
    public final void add(NetworkRequest request)
    {
        // If the thread has been terminated, we cannot queue this.
        if (this.thread == null)
        {
            throw new IllegalStateException("This network request queue has been shut down!");
        }

        // The pending lock also guards nextId, completedIds and failedIds, and is the monitor
        // takeNext waits on.
        synchronized (this.pending)
        {
            // If the request does not have an ID, give it one!
            if (request.getId() == -2L)
            {
                // Only unassigned requests get an ID, counting up from 0; AppStartRequest keeps
                // its fixed -1.
                request.setId(nextId++);
            }
            this.pending.add(request);
            Timber.d("Queued new request " + request.toString());
            // Wakes takeNext if it is waiting for an eligible request.
            this.pending.notifyAll();
        }
    }

    @Override
    public final void run()
    {
        Timber.d("Xplode network thread ready...");
        while (this.running)
        {
            try
            {
                // Try to get the next request.
                NetworkRequest request = this.takeNext();

                if (request != null)
                {
                    // Stays here until requestSucceeded or requestFailed removes it by ID.
                    synchronized (this.pending)
                    {
                        this.inFlight.put(request.getId(), request);
                    }
                    long startTime = System.currentTimeMillis();
                    TaskExecutor.getInstance()
                            .execute(new RequestRunner(this, request, startTime));
                }
            }
            catch (InterruptedException e)
            {
                // An interrupt is only logged; the loop continues while running is true.
                Timber.d("Interrupted!", e);
            }
        }
    }

    /**
     * @return The next network request to run, null if there is none.
     */
    private NetworkRequest takeNext() throws InterruptedException
    {
        NetworkRequest request = null;

        synchronized (this.pending)
        {
            // Keep on looping until there is a request in the queue!
            while (request == null)
            {
                // Find a request we can run!
                Iterator<NetworkRequest> iterator = this.pending.iterator();
                // PriorityQueue's iterator follows heap layout, not full priority order: the head
                // is checked first, but later eligible requests are not strictly sorted.
                while (iterator.hasNext())
                {
                    request = iterator.next();

                    // See if all the dependencies have been completed.
                    boolean canExecute = true;
                    for (long dependency : request.getDependencies())
                    {
                        // Every dependency must be in completedIds; a failed dependency never gets
                        // there, so its dependents are never taken.
                        canExecute = this.completedIds.contains(dependency);
                        if (!canExecute)
                        {
                            break;
                        }
                    }

                    // We can run it! yay!
                    if (canExecute)
                    {
                        break;
                    }
                    request = null;
                }

                // We did not find a request to run.
                if (request == null)
                {
                    // Releases the lock; add, finish, requestSucceeded and requestFailed wake it,
                    // and the scan restarts from the beginning.
                    this.pending.wait();
                }
            }

            this.pending.remove(request);
        }

        return request;
    }

    /**
     * Marks request ID -1 as completed so that requests depending on it can run.
     */
    public final void finish()
    {
        synchronized (this.pending)
        {
            // -1 is the ID AppStartRequest is built with; requests depending on it become eligible
            // here. Adding it twice leaves the set unchanged.
            this.completedIds.add(-1L);
            this.pending.notifyAll();
        }
    }

    /**
     * @param event The completed event signaling that a request has been completed successfully.
     */
    @Subscribe
    public final void requestSucceeded(RequestEvents.Succeeded event)
    {
        synchronized (this.pending)
        {
            Timber.d("Request " + event.request + " succeeded, adding to successful request list.");
            // Recorded and notified under the same lock takeNext scans with, so dependents of this
            // ID are rechecked.
            this.inFlight.remove(event.request.getId());
            this.completedIds.add(event.request.getId());
            this.pending.notifyAll();
        }
    }

    /**
     * @param event The completed event signalling that a request has failed.
     */
    @Subscribe
    public final void requestFailed(RequestEvents.Failed event)
    {
        synchronized (this.pending)
        {
            // Remember the failed request ID.
            this.failedIds.add(event.request.getId());

            Timber.d("Request " + event.request + " failed, adding to failed request queue...");
            this.inFlight.remove(event.request.getId());

            // Fail all requests that still depend on this request.
            for (NetworkRequest request : this.pending)
            {
                // Only direct dependents get fail(-3), which builds the event type this method
                // takes, for the dependent's own ID; the dependent stays in pending.
                if (request.getDependencies().contains(event.request.getId()))
                {
                    request.fail(-3);
                }
            }

            this.pending.notifyAll();
        }
    }

    /**
     * This classes provides comparison between requests, to choose which one should go first.
     *
     */
    private final static class PriorityComparator implements Serializable, Comparator
    {
        // Orders requests by ascending priority value.
        @Override
        public final int compare(Object o1, Object o2)
        {
            NetworkRequest r1 = (NetworkRequest) o1;
            NetworkRequest r2 = (NetworkRequest) o2;

            // Lower values come first: 100 against 500 gives -400. The subtraction is exact only
            // while the difference fits in an int.
            return r1.getPriority() - r2.getPriority();
        }
    }
}
