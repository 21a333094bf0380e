package com.pelverix.android.tasks;

/**
 * Work to run once a task has completed; it receives that task.
 * 
 * @param <TTaskResult>
 *            The result type of the completed task.
 * @param <TContinuationResult>
 *            The result type of the continuation.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
  /**
   * Called with the completed task; the continuation may throw any Exception.
   */
  TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
