/*
 * Registers both the native host and a plugin listener, then drives interstitial, bad-name, media
 * and grid promotions. It checks the calls each host receives. Each host can answer whether a
 * promotion may be presented. A no from the native host stops the plugin from being asked, and a
 * no from either host cancels the promotion without starting an activity.
 */
package com.quaderia.sdk;

import static com.quaderia.sdk.TestBackend.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import nativehost.NativeHost;

import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/**
 * The native host (the JNI stand-in) and a plugin host get the SDK's callbacks and numbered events,
 * and each can veto a presentation.
 */
public class HostCallbacksTest {
  /**
   * Synchronized because plugin callbacks arrive on SDK threads.
   */
  private final List<String> plugin = Collections.synchronizedList(new ArrayList<String>());
  /**
   * Volatile so the change made by the test thread is seen by whichever thread asks the plugin.
   */
  private volatile boolean pluginPresents = true;

  private static void awaitCall(final List<String> calls, final String call) throws Exception {
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        // A null list means the native host's log, whose entries each end with a newline.
        return calls == null ? NativeHost.calls().contains(call + "\n") : calls.contains(call);
      }
    });
  }

  @Test
  public void bothHostsGetInitAndThePromotionsEventsAndEitherCanVeto() throws Exception {
    NativeHost.answerPresent(true);
    XplodeNativeListener.registerNativeListener();
    XplodePluginListener.getInstance().setListener(new XplodePluginListener.EventListener() {
      public void onSdkInitialized(boolean success) {
        plugin.add("initialized " + success);
      }

      public boolean shouldPresentPromotion(String name) {
        plugin.add("present " + name);
        return pluginPresents;
      }

      public void onPromotionEvent(int eventType, String name) {
        plugin.add(eventType + " " + name);
      }
    });
    TestBackend.session();
    Activity host = TestBackend.host();
    // Registration happens before the session starts, so both hosts receive the init result.
    awaitCall(null, "sdkInitialized  1");
    assertTrue(plugin.contains("initialized true"));

    PromotionActivity screen = TestBackend.show(host, "interstitial");
    pass(1000);
    Xplode.dismissPromotion();
    pass(1000);
    assertTrue(screen.isFinishing());
    awaitCall(null, "promotionClosed interstitial 0");
    // Events 0 to 3 must reach both hosts for the interstitial.
    for (int event = 0; event <= 3; event++) {
      awaitCall(null, "promotionNativeEvent interstitial " + event);
      awaitCall(plugin, event + " interstitial");
    }
    // The native host was asked to present the interstitial, with its answer of 1 logged.
    assertTrue(NativeHost.calls().contains("promotionPresent interstitial 1\n"));
    assertTrue(plugin.contains("present interstitial"));

    Xplode.showPromotion(host, "bad name!");
    // A bad name fails, and event 6 goes to both hosts.
    awaitCall(null, "promotionFailed bad name! 0");
    awaitCall(null, "promotionNativeEvent bad name! 6");
    awaitCall(plugin, "6 bad name!");

    // The native host refuses, so the promotion is cancelled.
    NativeHost.answerPresent(false);
    Xplode.showPromotion(host, "media");
    awaitCall(null, "promotionCancelled media 0");
    awaitCall(null, "promotionNativeEvent media 6");
    awaitCall(plugin, "6 media");
    assertFalse("the plugin is not asked once the native host said no", plugin.contains("present media"));

    // The native host now agrees but the plugin refuses; the plugin is asked, and no activity
    // starts.
    NativeHost.answerPresent(true);
    pluginPresents = false;
    Xplode.showPromotion(host, "grid");
    awaitCall(null, "promotionCancelled grid 0");
    assertTrue(plugin.contains("present grid"));
    pass(500);
    assertEquals(null, shadowOf(host).getNextStartedActivity());
  }
}
