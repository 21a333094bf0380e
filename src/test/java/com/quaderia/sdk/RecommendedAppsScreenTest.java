/*
 * Opens the recommended breakpoint on the session from ScreenTest. Its pager shows the first page
 * of cards and a loading card, and reaching that card requests page 1 and adds its cards.
 */
package com.quaderia.sdk;

import static com.quaderia.sdk.TestBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;

@RunWith(RobolectricTestRunner.class)
/**
 * Shows recommended apps and loads their next page.
 */
public class RecommendedAppsScreenTest extends ScreenTest {
  @Test
  public void recommendedAppsShowTheirCardsAndLoadTheNextPage() throws Exception {

    screen = TestBackend.show(host, "recommended");
    // 751 is the id the screen gives its pager; the adapter is set later, so the wait below is
    // needed.
    final ViewPager pager = (ViewPager) screen.findViewById(751);
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return pager.getAdapter() != null;
      }
    });
    assertEquals("three cards and the loading card", 4, pager.getAdapter().getCount());
    assertFalse(withText(content(), "App 0").isEmpty());
    // Moving to the last item, the loading card, makes the screen request the next page; the back
    // end cuts each page from one recommendations list by its page size.
    pager.setCurrentItem(3);
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return pager.getAdapter().getCount() == 6;
      }
    });
    assertEquals(1, backend.requests("GET /load_promotion?breakpoint=recommended&page=1").size());
  }
}
