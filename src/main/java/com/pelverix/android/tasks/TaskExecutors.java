/*
 * background() creates a new cached thread pool on every call.
 */
package com.pelverix.android.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskExecutors {
  private TaskExecutors() {
  }

  static ExecutorService background() {
    return Executors.newCachedThreadPool();
  }
}
