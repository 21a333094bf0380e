package com.quaderia.sdk.internal.Levicorpus;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora;

/**
 * This task runs a network request.
 *
 */
final class RequestRunner implements Runnable
{
    final RequestQueue queue;
    final NetworkRequest request;
    final long startTime;

    /**
     * Builds a new request runner.
     */
    RequestRunner(RequestQueue queue, NetworkRequest request, long startTime)
    {
        this.queue = queue;
        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public final void run()
    {
        Alohomora.Alohomora("---- Starting request " + this.request.toString());

        this.request.execute();

        // Measured from startTime, which the queue takes before handing the runner over, so this
        // includes any wait before run began.
        Alohomora.Alohomora("---- Request done, took " + (System.currentTimeMillis() - this.startTime) + " ms.");
    }
}
