package com.pelverix.android.tasks;

import java.util.concurrent.Callable;

/**
 * Runs a callable and completes the task with its result, or with the exception it throws.
 */
final class CallableRunnable<TResult> implements Runnable {
  private final Task<TResult>.TaskCompletionSource tcs;
  private final Callable<TResult> callable;

  CallableRunnable(final Task<TResult>.TaskCompletionSource tcs, final Callable<TResult> callable) {
    this.tcs = tcs;
    this.callable = callable;
  }

  @Override
  public void run() {
    final TResult result;
    // Only Exception is caught. An Error thrown by the callable escapes and leaves the task
    // uncompleted.
    try {
      result = callable.call();
    } catch (Exception e) {
      tcs.setError(e);
      return;
    }
    // This call sits outside the try, so a failure here is never reported as the callable's error.
    tcs.setResult(result);
  }
}
