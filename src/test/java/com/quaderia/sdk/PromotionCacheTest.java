/*
 * Seeds the SDK's file cache with three breakpoints, interstitial already expired at 1 ms and the
 * others with a later time, then initializes and checks that the launch makes exactly one
 * load_promotion request, for interstitial, and leaves timed uncached.
 */
package com.quaderia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
/**
 * A launch after one that cached every breakpoint: only the expired breakpoint is fetched again.
 */
public class PromotionCacheTest {
  @Test
  public void anExpiredBreakpointIsSweptAndFetchedAgainAtLaunch() throws Exception {
    final TestBackend backend = new TestBackend();
    Context app = RuntimeEnvironment.getApplication();
    TestBackend.cache("_default", 4102444800000L);
    TestBackend.cache("grid", 4102444800000L);
    TestBackend.cache("interstitial", 1L);
    // Written before initialize so the launch reads it; with it false, the single request asserted
    // below is the only load_promotion call, not one that fetches the whole set.
    app.getSharedPreferences("com.quaderia.sdk", Context.MODE_PRIVATE).edit()
        .putBoolean("cache_breakpoints", false).commit();

    Xplode.initialize(app, "org-key");
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        return !backend.requests("GET /load_promotion").isEmpty() && Xplode.isPromotionCached("interstitial");
      }
    });
    // Each logged request is "METHOD path body", and a GET has an empty body, hence the trailing
    // space.
    assertEquals(Arrays.asList("GET /load_promotion?breakpoint=interstitial "), backend.requests("GET /load_promotion"));
    assertTrue(Xplode.isPromotionCached("grid"));
    assertFalse(Xplode.isPromotionCached("timed"));
  }
}
