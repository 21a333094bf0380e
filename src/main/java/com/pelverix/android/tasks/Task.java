package com.pelverix.android.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Represents an asynchronous operation.
 * 
 * The result or the error of the operation is set through a {@link TaskCompletionSource}. Use continueWith to specify a method to call
 * when the task is completed.
 * 
 * This class is thread safe.
 * 
 * @param <TResult>
 *            The result type of the Task.
 */
public final class Task<TResult> {
  /**
   * Shared worker pool used by callAsync, and by ThreadDepthExecutor once inline nesting gets too
   * deep.
   */
  public static final ExecutorService backgroundExecutor = TaskExecutors.background();

  /**
   * An executor that run continuations on the main thread (UI thread).
   */
  public static final Executor uiExecutor = new MainThreadExecutor();

  private static final Executor immediateExecutor = new ThreadDepthExecutor();

  /**
   * Guards completed, result, error and continuations; completion calls notifyAll on it to wake
   * any thread waiting on this monitor.
   */
  private final Object lock = new Object();
  private boolean completed;
  private TResult result;
  private Exception error;
  /**
   * Becomes null once continuations have run; nothing adds to it after that, because continueWith
   * only adds while the task is not completed.
   */
  private List<Continuation<TResult, Void>> continuations;

  /**
   * Initializes the Task object with a default state of uncompleted.
   */
  private Task() {
    continuations = new ArrayList<Continuation<TResult, Void>>();
  }

  public static <TResult> Task<TResult> callAsync(final Callable<TResult> callable) {
    return Task.callOnExecutor(callable, Task.backgroundExecutor);
  }

  /**
   * Invokes the callable on the given executor
   * 
   * @param callable
   *            The callable to invoke.
   * @param executor
   *            The thread executor to use for invoking the callable.
   * 
   * @return A task that will wait for the callable result.
   */
  public static <TResult> Task<TResult> callOnExecutor(final Callable<TResult> callable, final Executor executor) {

    // The task exists before the callable is scheduled, so the caller gets a handle even if the
    // executor runs the work at once.
    final Task<TResult>.TaskCompletionSource tcs = Task.<TResult> create();

    executor.execute(new CallableRunnable<TResult>(tcs, callable));

    return tcs.getTask();

  }

  private static <V> Task<V>.TaskCompletionSource create() {
    Task<V> task = new Task<V>();
    return task.new TaskCompletionSource();

  }

  static <TContinuationResult, TResult> void runContinuation(final Task<TContinuationResult>.TaskCompletionSource tcs,
                                                             final Continuation<TResult, Task<TContinuationResult>> continuation,
                                                             final Task<TResult> task, final Executor executor) {
    // The continuation runs wherever the executor puts it; with an inline executor that is the
    // calling thread.
    executor.execute(new ContinuationRunnable<TContinuationResult, TResult>(continuation, task, tcs));
  }

  /**
   * Whether this task has completed. A task is completed if it has faulted or has finished.
   */
  private boolean isCompleted() {
    synchronized (lock) {
      return completed;
    }
  }

  /**
   * Adds a continuation that will be run when this task is completed.
   */
  public final <TContinuationResult> Task<TContinuationResult> continueWith(final Continuation<TResult, Task<TContinuationResult>> continuation,
                                                                            final Executor executor) {
    boolean completed;

    final Task<TContinuationResult>.TaskCompletionSource tcs = Task.<TContinuationResult> create();

    // The check and the add share one lock, so a completion cannot slip in between and leave a
    // continuation that never runs.
    synchronized (lock) {
      // isCompleted takes the same lock again; Java monitors are reentrant, so this does not
      // block.
      completed = isCompleted();
      if (!completed) {
        continuations.add(new PendingContinuation(this, tcs, continuation, executor));
      }
    }
    // Run the continuation immediately if the task is already completed.
    if (completed) {
      runContinuation(tcs, continuation, this, executor);
    }

    return tcs.getTask();
  }

  /**
   * Checks whether this task is faulted. A task is faulted if it completed because of an exception.
   */
  public final boolean isFaulted() {
    synchronized (lock) {
      return error != null;
    }
  }

  /**
   * Runs commands inline on the caller's thread, counting nesting per thread. Past 15 nested calls
   * it hands the command to the background pool, so the 16th nested execute goes there and bounds
   * stack growth.
   */
  private static final class ThreadDepthExecutor implements Executor {
    private ThreadLocal<Integer> depth = new ThreadLocal<Integer>();

    ThreadDepthExecutor() {
    }

    private int incrementDepth() {
      Integer oldDepth = depth.get();
      if (oldDepth == null) {
        oldDepth = Integer.valueOf(0);
      }
      int newDepth = oldDepth.intValue() + 1;
      depth.set(newDepth);
      return newDepth;
    }

    private int decrementDepth() {
      Integer oldDepth = depth.get();
      if (oldDepth == null) {
        oldDepth = Integer.valueOf(0);
      }
      int newDepth = oldDepth.intValue() - 1;
      // The entry is removed at zero so pooled threads do not keep a stale ThreadLocal value.
      if (newDepth == 0) {
        depth.remove();
      } else {
        depth.set(newDepth);
      }
      return newDepth;
    }

    @Override
    public final void execute(final Runnable command) {
      int depth = incrementDepth();
      try {
        if (depth <= 15) {
          command.run();
        } else {
          Task.backgroundExecutor.execute(command);
        }
      } finally {
        decrementDepth();
      }
    }
  }

  /**
   * Runs a continuation and completes the next task with the outcome of the task it returns.
   */
  private static final class ContinuationRunnable<TContinuationResult, TResult> implements Runnable {
    private final Continuation<TResult, Task<TContinuationResult>> continuation;
    private final Task<TResult> task;
    private final Task<TContinuationResult>.TaskCompletionSource tcs;

    ContinuationRunnable(final Continuation<TResult, Task<TContinuationResult>> continuation, final Task<TResult> task,
                         final Task<TContinuationResult>.TaskCompletionSource tcs) {
      this.continuation = continuation;
      this.task = task;
      this.tcs = tcs;
    }

    @Override
    public final void run() {
      final Task<TContinuationResult> next;
      try {
        next = continuation.then(task);
      } catch (Exception e) {
        tcs.setError(e);
        return;
      }
      if (next == null) {
        tcs.setResult(null);
        return;
      }
      next.continueWith(new Continuation<TContinuationResult, Task<Void>>() {
        @Override
        public Task<Void> then(final Task<TContinuationResult> done) {
          if (done.error != null) {
            tcs.setError(done.error);
          } else {
            tcs.setResult(done.result);
          }
          return null;
        }
      }, immediateExecutor);
    }
  }

  private static final class MainThreadExecutor implements Executor {
    MainThreadExecutor() {
    }

    @Override
    public final void execute(final Runnable command) {
      // Commands run on the UI thread in the order they were posted.
      new Handler(Looper.getMainLooper()).post(command);
    }

  }

  public final class TaskCompletionSource {
    private TaskCompletionSource() {

    }

    /**
     * The task completed by this source.
     */
    public final Task<TResult> getTask() {
      return Task.this;
    }

    /**
     * The first completion wins; later attempts return false. Continuations run on the completing
     * thread while it holds the lock.
     */
    private boolean trySetError(final Exception error) {
      synchronized (lock) {
        if (Task.this.completed) {
          return false;
        }

        Task.this.completed = true;
        Task.this.error = error;
        lock.notifyAll();
        runContinuations();
        return true;
      }
    }

    private boolean trySetResult(final TResult result) {
      synchronized (lock) {
        if (Task.this.completed) {
          return false;
        }

        Task.this.completed = true;
        Task.this.result = result;
        lock.notifyAll();
        runContinuations();
        return true;
      }
    }

    private void runContinuations() {
      synchronized (lock) {
        // A checked exception is wrapped in RuntimeException. If any continuation throws, the loop
        // stops, the remaining continuations are skipped and the list is not cleared.
        for (Continuation<TResult, Void> continuation : Task.this.continuations) {
          try {
            continuation.then(Task.this);
          } catch (RuntimeException e) {
            throw e;
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        }
        Task.this.continuations = null;
      }
    }

    /**
     * Throws if the task already holds either a result or an error.
     */
    public final void setError(final Exception error) {
      if (!trySetError(error)) {
        throw new IllegalStateException("Cannot set the error on a completed task.");
      }
    }

    public final void setResult(final TResult result) {
      if (!trySetResult(result)) {
        throw new IllegalStateException("Cannot set the result of a completed task.");
      }
    }

  }

}
