/*
 * Opens the grid promotion, waits for its pager to get an adapter, and checks the header, featured
 * app, tile labels, footer and page indicator. It then taps a tile to open the store and closes
 * the screen with its × button, waiting for the clicked and closed events.
 */
package com.quaderia.sdk;

import static com.quaderia.sdk.TestBackend.awaitEvent;
import static com.quaderia.sdk.TestBackend.ofType;
import static com.quaderia.sdk.TestBackend.pass;
import static com.quaderia.sdk.TestBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.support.v4.view.ViewPager;

import com.quaderia.sdk.internal.views.CirclePageIndicator;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/**
 * Shows a grid promotion.
 */
public class GridScreenTest extends ScreenTest {
  @Test
  public void aGridShowsItsHeaderFeaturedAppTilesAndFooterAndOpensATile() throws Exception {
    // Sets the screen field inherited from ScreenTest, which content() reads.
    screen = TestBackend.show(host, "grid");
    final ViewPager pager = ofType(content(), ViewPager.class).get(0);
    // The pager is filled asynchronously, so text checks wait until it has an adapter.
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return pager.getAdapter() != null;
      }
    });
    assertFalse(withText(content(), "More games").isEmpty());
    assertFalse(withText(content(), "Star Racer").isEmpty());
    assertFalse(withText(content(), "Play").isEmpty());
    assertFalse(withText(content(), "ADS BY XPLODE").isEmpty());
    assertEquals(1, ofType(content(), CirclePageIndicator.class).size());
    assertTrue(pager.getAdapter().getCount() >= 1);

    ((View) withText(content(), "Game 4").get(0).getParent()).performClick();
    pass(100);
    // The tile for "Game 4" opens its own store link.
    assertEquals("https://store.example/app4", shadowOf(screen).getNextStartedActivity().getDataString());
    awaitEvent("clicked grid");

    withText(content(), "\u00d7").get(0).performClick();
    // Closing animates, so a second passes before checking that the screen is finishing.
    pass(1000);
    assertTrue(screen.isFinishing());
    awaitEvent("closed grid");
  }
}
