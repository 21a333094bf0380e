package com.quaderia.sdk.internal.network;

import android.os.ConditionVariable;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.RequestEvents;

import java.util.HashSet;
import java.util.Set;

/**
 * Abstract class used to represent a network request.
 * This class MUST be extended by the individual network requests.
 *
 */
public abstract class NetworkRequest
{
    protected Set<Long> dependencies;
    protected long id;
    private String description;
    protected ConditionVariable done;
    protected Object result;
    public long creationTime;

    protected static final HashSet<Long> EMPTY_DEPENDENCIES = new HashSet<>();

    /**
     * Builds a new request with the provided ID.
     */
    public NetworkRequest(long id, Set<Long> dependencies)
    {
        // Starts closed, so getResult waits until execute has finished at least once.
        done = new ConditionVariable(false);
        this.id = id;
        this.dependencies = dependencies;
        this.creationTime = System.currentTimeMillis();
        // Built once and cached for toString; setId rebuilds it so the log shows the ID the queue
        // assigned.
        this.description = "Request { ID: " + id + ", type: " + this.getClass().getSimpleName() + " }";
    }

    /**
     * This method defines all the steps for this network request.
     */
    public abstract Object perform() throws RequestException;

    /**
     * This method returns the priority of this request, used to order requests in the queue.
     */
    public abstract int getPriority();

    /**
     * This class's main method, called by the RequestRunner IF THE REQUEST WAS STARTED BY THE NETWORK QUEUE ONLY.
     * Never call it manually.
     */
    public final Object execute()
    {
        // This is just a failsafe if people start requests outside of the network queue (ID -2 means not queued).
        if (this.id == -2L)
        {
            // -2 is the ID a request holds until RequestQueue.add assigns one.
            throw new RuntimeException("You cannot execute tasks outside of the network queue.");
        }

        // Closed before result is cleared so a concurrent getResult waits rather than reading a
        // result from an earlier run.
        done.close();
        this.result = null;
        try
        {
            this.result = this.perform();
            this.succeed();
        }
        catch (RequestException e)
        {
            this.fail(e.code);
        }
        catch (RuntimeException e)
        {
            // Fails the request like any other, so the queue does not keep it in flight.
            this.fail(3);
        }
        finally
        {
            // Opened in finally so waiters are released whatever perform throws; result then
            // stays null.
            done.open();
        }

        return this.result;
    }

    /**
     * Sends the failed event for this request.
     */
    public final void fail(int code)
    {
        EventBusHolder.getBus().post(new RequestEvents.Failed(this, code));
    }

    /**
     * Sends the completed event for this request.
     */
    public final void succeed()
    {
        EventBusHolder.getBus().post(new RequestEvents.Succeeded(this));
    }

    /**
     * Blocks until the result is ready.
     *
     * @return The result of the request. Might be null if the request did not succeed.
     */
    public final Object getResult()
    {
        // No timeout: a request that is never executed keeps the caller blocked.
        done.block();
        return this.result;
    }

    /**
     * @return The ID of this request.
     */
    public final long getId()
    {
        return this.id;
    }

    /**
     * Changes the ID of this request.
     */
    public final void setId(long id)
    {
        this.id = id;
        this.description = "Request { ID: " + id + ", type: " + this.getClass().getSimpleName() + " }";
    }

    /**
     * @return The dependencies of this request.
     */
    public final Set<Long> getDependencies()
    {
        // Null dependencies read as none; the shared empty set must not be modified.
        return this.dependencies == null ? EMPTY_DEPENDENCIES : this.dependencies;
    }

    @Override
    public String toString()
    {
        return this.description;
    }
}
