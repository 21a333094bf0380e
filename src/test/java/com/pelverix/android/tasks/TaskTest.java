/*
 * Exercises Task chains built from callAsync, continueWith on backgroundExecutor, and
 * callOnExecutor on uiExecutor. Results are read from the private result field by reflection.
 * Completion is awaited with a latch that a continuation of its own counts down, so no test polls.
 * The tests check that values flow down a chain and that faults move to the next task without
 * stopping the chain.
 */
package com.pelverix.android.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
  /**
   * Synchronized because continuations append from background executor threads while the test
   * thread reads.
   */
  private final List<String> steps = Collections.synchronizedList(new ArrayList<String>());

  /**
   * Task offers no getter the test uses, so the private field "result" is read directly; renaming
   * that field breaks every test here.
   */
  private static Object resultOf(Task<?> task) throws Exception {
    Field field = Task.class.getDeclaredField("result");
    field.setAccessible(true);
    return field.get(task);
  }

  /** Waits for the task through a continuation of its own. */
  private static <T> void await(Task<T> task) throws InterruptedException {
    // The continuation returns null, because it is only there to count down once the task
    // completes, whether it faulted or not.
    final CountDownLatch latch = new CountDownLatch(1);
    task.continueWith(new Continuation<T, Task<Void>>() {
      public Task<Void> then(Task<T> t) {
        latch.countDown();
        return null;
      }
    }, Task.backgroundExecutor);
    // A task that never completes fails the test after five seconds instead of hanging it.
    assertTrue(latch.await(5, TimeUnit.SECONDS));
  }

  private static <T> Callable<T> value(final T value) {
    return new Callable<T>() {
      public T call() {
        return value;
      }
    };
  }

  /**
   * Records whether the previous task faulted, then returns a new task holding the previous result
   * plus one; the cast unboxes that result.
   */
  private Continuation<Integer, Task<Integer>> addOne(final String name) {
    return new Continuation<Integer, Task<Integer>>() {
      public Task<Integer> then(Task<Integer> previous) throws Exception {
        steps.add(name + (previous.isFaulted() ? ":faulted" : ":ok"));
        return Task.callAsync(value((Integer) resultOf(previous) + 1));
      }
    };
  }

  @Test
  public void callAsyncResultTravelsDownTheChainAndUiExecutorRunsOnTheMainLooper() throws Exception {
    Task<Integer> first = Task.callAsync(value(40));
    // Worked chain: 40 from callAsync, 41 after "second", 42 after "third"; each continuation
    // waits for its predecessor.
    Task<Integer> third = first.continueWith(addOne("second"), Task.backgroundExecutor)
        .continueWith(addOne("third"), Task.backgroundExecutor);
    await(third);
    assertEquals(42, resultOf(third));
    assertFalse(third.isFaulted());
    assertEquals(Arrays.asList("second:ok", "third:ok"), steps);

    // A one-element array so the anonymous callable can write a flag the test reads afterwards.
    final boolean[] onMain = new boolean[1];
    Task.callOnExecutor(new Callable<Void>() {
      public Void call() {
        onMain[0] = Looper.myLooper() == Looper.getMainLooper();
        return null;
      }
    }, Task.uiExecutor);
    // Idling the main looper runs the work uiExecutor posted, so the flag is set before the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(onMain[0]);
  }

  @Test
  public void aThrowingCallableOrContinuationFaultsTheNextTaskAndTheChainGoesOn() throws Exception {
    // A callable that throws makes its own task faulted rather than throwing to the caller.
    Task<Integer> failed = Task.callAsync(new Callable<Integer>() {
      public Integer call() throws Exception {
        throw new IOException("no");
      }
    });
    await(failed);
    assertTrue(failed.isFaulted());

    // The continuation still runs on a faulted task and sees the fault; its own exception then
    // faults the task continueWith returns.
    Task<Integer> afterThrow = failed.continueWith(new Continuation<Integer, Task<Integer>>() {
      public Task<Integer> then(Task<Integer> previous) throws Exception {
        steps.add(previous.isFaulted() ? "saw fault" : "saw result");
        throw new IllegalStateException("continuation failed");
      }
    }, Task.backgroundExecutor);
    await(afterThrow);
    assertTrue(afterThrow.isFaulted());

    // Returning a task that later faults also leaves the continueWith task faulted, even though
    // the continuation itself returned normally.
    Task<Integer> returnedFault = Task.callAsync(value(1)).continueWith(new Continuation<Integer, Task<Integer>>() {
      public Task<Integer> then(Task<Integer> previous) {
        return Task.callAsync(new Callable<Integer>() {
          public Integer call() throws Exception {
            throw new Exception("inner");
          }
        });
      }
    }, Task.backgroundExecutor);
    await(returnedFault);
    assertTrue(returnedFault.isFaulted());

    // Continuing from the faulted afterThrow still runs, and a fresh value of 7 makes the chain
    // healthy again.
    Task<Integer> recovered = afterThrow.continueWith(new Continuation<Integer, Task<Integer>>() {
      public Task<Integer> then(Task<Integer> previous) {
        steps.add("went on");
        return Task.callAsync(value(7));
      }
    }, Task.backgroundExecutor);
    await(recovered);
    assertFalse(recovered.isFaulted());
    assertEquals(7, resultOf(recovered));
    // JUnit makes a new instance per test, so steps holds only this test's two entries.
    assertEquals(Arrays.asList("saw fault", "went on"), steps);
  }
}
