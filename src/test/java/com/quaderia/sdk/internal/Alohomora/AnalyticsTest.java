/*
 * Installs a default crash handler before the session starts, logs events, a purchase and a crash,
 * then forces the back end to answer 500 to the first batch, which is sent after onPause. The
 * refused events are sent again in the next batch once the status is cleared. A third batch no
 * longer carries them.
 */
package com.quaderia.sdk.internal.Alohomora;

import static com.quaderia.sdk.TestBackend.awaitEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaderia.sdk.TestBackend;
import com.quaderia.sdk.Xplode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/**
 * Sessions, custom events, purchases and crashes reach the back end in batches after the host
 * pauses; a refused batch is sent again.
 */
public class AnalyticsTest {
  /**
   * Throwables that reach the handler installed in the test; they show whether a crash is passed
   * on.
   */
  private final List<Throwable> passedOn = Collections.synchronizedList(new ArrayList<Throwable>());

  /**
   * Waits for the count-th POST /package, counting from 1, and returns that logged line with its
   * body.
   */
  private static String awaitBatch(final TestBackend backend, final int count) throws Exception {
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        return backend.requests("POST /package").size() >= count;
      }
    });
    return backend.requests("POST /package").get(count - 1);
  }

  @Test
  public void eventsReachTheBackEndInBatchesAndARefusedBatchIsSentAgain() throws Exception {
    // Shortens the upload interval so that batches reach the back end within await's ten seconds.
    EventCollector.uploadIntervalMillis = 100;
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      public void uncaughtException(Thread thread, Throwable e) {
        passedOn.add(e);
      }
    });
    TestBackend backend = TestBackend.session();
    Activity host = TestBackend.host();
    Xplode.logEvent(host, "level_done");
    Xplode.logEvent(host, "score", Collections.singletonMap("level", "3"));
    Xplode.logEvent(host, "bad name!");
    Xplode.logMonetization(host, "{\"orderId\":\"order-1\",\"productId\":\"coins\",\"purchaseTime\":\"1700000000000\"}");
    Xplode.logMonetization(host, "not json");
    IllegalStateException crash = new IllegalStateException("boom");
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
    // The crash reached the test's handler exactly once, after it was recorded for the batch.
    assertEquals(Collections.singletonList(crash), passedOn);

    backend.reply("/package", 500);
    Xplode.onPause(host);
    Xplode.showPromotion(host, "interstitial");
    // The host is paused, so showing fails with ALL_ACTIVITIES_PAUSED.
    awaitEvent("failed interstitial ALL_ACTIVITIES_PAUSED");
    String refused = awaitBatch(backend, 1);
    // The batch body escapes each slash as \/, so the names are written that way; purchaseTime
    // arrives as an ISO-8601 UTC time.
    for (String name : new String[] {"__\\/session\\/start", "__\\/session\\/end", "__\\/custom\\/level_done",
        "__\\/custom\\/score", "__\\/store\\/purchase\\/finished", "order-1", "coins", "2023-11-14T22:13:20Z",
        "__\\/error\\/crash", "boom", "__\\/error\\/promotions\\/load\\/other"}) {
      assertTrue(name, refused.contains(name));
    }
    // A name with a space and "!" is never logged.
    assertFalse(refused.contains("bad name"));

    backend.reply("/package", 0);
    Xplode.onResume(host);
    Xplode.onPause(host);
    String sent = awaitBatch(backend, 2);
    assertTrue(sent.contains("order-1"));
    // A third upload must come within the wait, and it must not carry the delivered purchase
    // again.
    assertFalse("a delivered batch is not sent again", awaitBatch(backend, 3).contains("order-1"));
  }
}
