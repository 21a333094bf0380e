/*
 * Drives the promotion dock on a host activity through its whole life, using a plugin listener
 * that records each numbered event. The test sets the dock up with an invalid name and then a
 * valid one, then bounces, hides, shows, taps and removes it. It checks the views under the
 * window's decor view and the recorded events, and finally that an unknown name falls back to a
 * default grid.
 */
package com.quaderia.sdk;

import static com.quaderia.sdk.TestBackend.awaitEvent;
import static com.quaderia.sdk.TestBackend.ofType;
import static com.quaderia.sdk.TestBackend.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.quaderia.sdk.internal.views.DockContainer;
import com.quaderia.sdk.internal.XplodeCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/**
 * The promotion dock over the host's activity, and its events to a plugin host.
 */
public class DockTest {
  /**
   * Synchronized because the SDK reports plugin events from its own threads while the test reads
   * the list.
   */
  private final List<String> plugin = Collections.synchronizedList(new ArrayList<String>());

  @Test
  public void aDockIsSetUpBouncedHiddenShownTappedRemovedAndFallsBackToTheDefaultGrid() throws Exception {
    XplodePluginListener.getInstance().setListener(new XplodePluginListener.EventListener() {
      public void onSdkInitialized(boolean success) {
      }

      public boolean shouldPresentPromotion(String name) {
        return true;
      }

      public void onPromotionEvent(int eventType, String name) {
        plugin.add(eventType + " " + name);
      }
    });
    TestBackend.session();
    final Activity host = TestBackend.host();
    // A name containing a space and "!" fails with an event naming the cause, and no dock is made.
    Xplode.setupPromotionDock(host, "bad name!", true);
    awaitEvent("failed bad name! INVALID_CHARACTERS");

    Xplode.setupPromotionDock(host, "grid", true);
    // Setup finishes asynchronously, so the test waits until the dock is both reported visible and
    // attached under the decor view.
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return Xplode.isPromotionDockVisible(host)
            && !ofType(host.getWindow().getDecorView(), DockContainer.class).isEmpty();
      }
    });
    assertTrue(Xplode.hasPromotionDock(host));
    List<DockContainer> docks = ofType(host.getWindow().getDecorView(), DockContainer.class);
    assertEquals(1, docks.size());
    // The dock container's first child is treated as the bar that animates and takes taps.
    View bar = docks.get(0).getChildAt(0);

    Xplode.bouncePromotionDock(host);
    // 150 ms in, the bounce is still moving the bar, so its vertical offset is non-zero.
    pass(150);
    assertTrue("the bar bounces", bar.getTranslationY() != 0);
    pass(2000);
    Xplode.hidePromotionDock(host, 0);
    pass(2000);
    assertFalse(Xplode.isPromotionDockVisible(host));
    Xplode.showPromotionDock(host, 0);
    pass(2000);
    assertTrue(Xplode.isPromotionDockVisible(host));
    // The slice starts at the first "7 grid", so init and the failed setup don't matter; 9 and 10
    // follow the hide and a second 7 and 8 follow the show.
    assertEquals(Arrays.asList("7 grid", "8 grid", "9 grid", "10 grid", "7 grid", "8 grid"),
        plugin.subList(plugin.indexOf("7 grid"), plugin.size()));

    // Tap at the bar's centre: a down then an up 10 ms later, sent to the container so it routes
    // them.
    float x = bar.getLeft() + bar.getWidth() / 2f;
    float y = bar.getTop() + bar.getHeight() / 2f;
    docks.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    docks.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return shadowOf(host).peekNextStartedActivity() != null;
      }
    });
    // The activity the tap starts carries a true has_p extra.
    assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("has_p", false));

    Xplode.removePromotionDock(host);
    pass(2000);
    // After removal, the dock is neither registered nor visible and its container is gone from the
    // view tree.
    assertFalse(Xplode.hasPromotionDock(host));
    assertFalse(Xplode.isPromotionDockVisible(host));
    assertTrue(ofType(host.getWindow().getDecorView(), DockContainer.class).isEmpty());

    // The test waits for a breakpoint as well as visibility, because the fallback is chosen after
    // setup starts.
    Xplode.setupPromotionDock(host, "missing", true);
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return Xplode.isPromotionDockVisible(host)
            && XplodeCore.getInstance().docks.getDock(host).breakpoint != null;
      }
    });
    assertEquals("an interstitial can't dock, so the default grid does", "_default_grid",
        XplodeCore.getInstance().docks.getDock(host).breakpoint.name);
  }
}
