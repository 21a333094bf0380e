/*
 * Leaves a cached interstitial and a cache_hash that differs from the back end's, so app_start
 * answers with cacheFlush and the cache is emptied. With preloading off, no breakpoint is fetched
 * at launch, and showing interstitial fetches just that one and caches it.
 */
package com.quaderia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
/**
 * Without preloading, the back end's cacheFlush wipes what an earlier launch cached, and a
 * promotion is fetched when it is asked for.
 */
public class PromotionOnDemandTest {
  @Test
  public void aFlushedCacheIsRefilledOnlyWhenAPromotionIsShown() throws Exception {
    final TestBackend backend = new TestBackend();
    Context app = RuntimeEnvironment.getApplication();
    TestBackend.cache("interstitial", 4102444800000L);
    // Any non-empty hash that differs from the one computed over the breakpoint files makes the
    // app_start answer carry cacheFlush true.
    app.getSharedPreferences("com.quaderia.sdk", Context.MODE_PRIVATE).edit()
        .putString("cache_hash", "an older data set").commit();

    // Called before initialize, so the launch is expected to make no load_promotion request at
    // all.
    Xplode.preloadPromotionsOnLaunch(false);
    Xplode.initialize(app, "org-key");
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        // Waiting for interstitial to drop out of the cache shows that the flush was applied.
        return Xplode.isInitialized() && !Xplode.isPromotionCached("interstitial");
      }
    });
    // Runs the main looper over 500 ms of simulated time, so that delayed work posted there gets
    // its chance to make a request before the check that none was made.
    TestBackend.pass(500);
    assertTrue(backend.requests("GET /load_promotion").isEmpty());

    final Activity host = TestBackend.host();
    Xplode.showPromotion(host, "interstitial");
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return shadowOf(host).peekNextStartedActivity() != null;
      }
    });
    // Exactly one request, made only once the promotion was asked for.
    assertEquals(Arrays.asList("GET /load_promotion?breakpoint=interstitial "), backend.requests("GET /load_promotion"));
    assertTrue(Xplode.isPromotionCached("interstitial"));
    assertFalse(Xplode.isPromotionCached("grid"));
  }
}
