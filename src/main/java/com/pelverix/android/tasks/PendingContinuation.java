/*
 * Wraps a continuation registered before its task completes. then() passes the saved completion
 * source, continuation, task and executor to Task.runContinuation and returns null.
 */
package com.pelverix.android.tasks;

import java.util.concurrent.Executor;

/**
 * A continuation added before its task completed; it is run on its executor once the task completes.
 */
final class PendingContinuation<TContinuationResult, TResult> implements Continuation<TResult, Void> {
  private final Task<TResult> task;
  private final Task<TContinuationResult>.TaskCompletionSource tcs;
  private final Continuation<TResult, Task<TContinuationResult>> continuation;
  private final Executor executor;

  PendingContinuation(final Task<TResult> task, final Task<TContinuationResult>.TaskCompletionSource tcs,
                      final Continuation<TResult, Task<TContinuationResult>> continuation, final Executor executor) {
    this.task = task;
    this.tcs = tcs;
    this.continuation = continuation;
    this.executor = executor;
  }

  @Override
  public Void then(final Task<TResult> completed) {
    // The completed argument is ignored; the task saved at construction is used.
    Task.runContinuation(tcs, continuation, task, executor);
    return null;
  }
}
