/*
 * Shows the interstitial from a host activity and drives its install button, its ad-info link and
 * back presses during and after its countdown. It then dismisses a second interstitial from code,
 * lets a timed promotion close itself, and requests landscape orientation. closeTheScreen runs
 * between shows.
 */
package com.quaderia.sdk;

import static com.quaderia.sdk.TestBackend.awaitEvent;
import static com.quaderia.sdk.TestBackend.pass;
import static com.quaderia.sdk.TestBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/**
 * Shows an interstitial from the host, dismisses it, and holds its orientation.
 */
public class InterstitialScreenTest extends ScreenTest {
  @Test
  public void anInterstitialShowsItsAppOpensTheStoreAndTheLinkClosesAndHoldsItsOrientation() throws Exception {

    screen = TestBackend.show(host, "interstitial");
    assertTrue(Xplode.isPromotionOpen());
    // 800, 702 and 703 are the ids the screen gives its install button, category and title.
    assertEquals("Install", ((Button) screen.findViewById(800)).getText().toString());
    assertEquals("Puzzle game", ((TextView) screen.findViewById(702)).getText().toString());
    assertEquals("Block Breaker", ((TextView) screen.findViewById(703)).getText().toString());

    screen.findViewById(800).performClick();
    Intent store = shadowOf(screen).getNextStartedActivity();
    assertEquals("https://store.example/app1", store.getDataString());
    // The click event arrives asynchronously, hence awaitEvent.
    awaitEvent("clicked interstitial");

    withText(content(), "ADS BY XPLODE").get(0).performClick();
    assertEquals("https://www.example.com/about-ads", shadowOf(screen).getNextStartedActivity().getDataString());

    // Back at 0 ms is ignored; after 4.5 s in all the countdown is over and back closes the
    // screen.
    screen.onBackPressed();
    pass(500);
    assertFalse("back does nothing during the countdown", screen.isFinishing());
    pass(4000);
    screen.onBackPressed();
    pass(500);
    assertTrue(screen.isFinishing());
    awaitEvent("closed interstitial");
    // Exactly one impression was posted for this showing.
    assertEquals(1, backend.requests("POST /promotion_impression").size());

    closeTheScreen();

    screen = TestBackend.show(host, "interstitial");
    assertTrue(Xplode.isPromotionOpen());
    Xplode.dismissPromotion();
    pass(1000);
    assertTrue(screen.isFinishing());
    // The promotion's open flag clears after the screen finishes, so the test waits for it.
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return !Xplode.isPromotionOpen();
      }
    });

    closeTheScreen();

    // The timed promotion is still open at 1 s and has closed itself by 4 s.
    screen = TestBackend.show(host, "timed");
    pass(1000);
    assertFalse(screen.isFinishing());
    pass(3000);
    assertTrue(screen.isFinishing());

    closeTheScreen();

    // Orientation 2 makes the screen request landscape. The finally block resets the setting to 0
    // even if the assertion fails.
    Xplode.setPromotionOrientation(2);
    try {
      screen = TestBackend.show(host, "interstitial");
      assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
    } finally {
      Xplode.setPromotionOrientation(0);
    }
  }
}
