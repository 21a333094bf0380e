/*
 * Checks, on the session that ScreenTest sets up, which breakpoints were cached at launch and how
 * showPromotion reports a name with bad characters, one with nothing to show, and an unknown name
 * that opens the _default breakpoint.
 */
package com.quaderia.sdk;

import static com.quaderia.sdk.TestBackend.awaitEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/**
 * The breakpoints cached at launch, and showPromotion with a bad, an unknown or a never-shown name.
 */
public class PresentFailureTest extends ScreenTest {
  @Test
  public void everyBreakpointIsCachedAtLaunchAndAnInvalidUnknownOrNeverShownNameShowsNothing() throws Exception {
    assertTrue(Xplode.isPromotionCached("interstitial"));
    assertFalse("a malformed promotion is skipped", Xplode.isPromotionCached("broken"));
    assertFalse(Xplode.isPromotionCached("missing"));

    Xplode.showPromotion(host, "bad name!");
    awaitEvent("failed bad name! INVALID_CHARACTERS");
    // Nothing waits after this call, so if it started an activity, the show call below would pick
    // that one up instead of the activity for missing.
    Xplode.showPromotion(host, "never");
    screen = TestBackend.show(host, "missing");
    assertEquals("_default", screen.getBreakpoint().name);
    awaitEvent("failed missing NO_PROMOTION");
  }
}
