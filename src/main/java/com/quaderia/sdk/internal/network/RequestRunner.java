/*
 * Runs one dispatched request on an executor thread: execute posts its success or failure event,
 * and the log shows time since the queue handed it off.
 */
package com.quaderia.sdk.internal.network;

import timber.log.Timber;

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
        Timber.d("---- Starting request " + this.request.toString());

        this.request.execute();

        // startTime is taken at dispatch, so this duration includes any wait in the executor
        // before run began.
        Timber.d("---- Request done, took " + (System.currentTimeMillis() - this.startTime) + " ms.");
    }
}
