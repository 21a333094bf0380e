package com.quaderia.sdk;

import static com.quaderia.sdk.TestBackend.awaitEvent;
import static com.quaderia.sdk.TestBackend.events;
import static com.quaderia.sdk.TestBackend.ofType;
import static com.quaderia.sdk.TestBackend.pass;
import static com.quaderia.sdk.TestBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaderia.sdk.internal.views.CirclePageIndicator;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
/**
 * Shows a grid promotion (J2).
 */
public class GridScreenTest {
  private TestBackend backend;
  private Activity host;
  private PromotionActivity screen;

  @Before
  public void setUp() throws Exception {
    backend = TestBackend.session();
    host = TestBackend.host();
  }

  @After
  public void closeTheScreen() throws Exception {
    if (screen != null && !screen.isFinishing()) {
      screen.finish();
    }
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return !Xplode.isPromotionOpen();
      }
    });
  }

  private View content() {
    return screen.getWindow().getDecorView();
  }

  @Test
  public void aGridShowsItsHeaderFeaturedAppTilesAndFooterAndOpensATile() throws Exception {
    screen = TestBackend.show(host, "grid");
    final android.support.v4.view.ViewPager pager = ofType(content(), android.support.v4.view.ViewPager.class).get(0);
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
    assertEquals("https://store.example/app4", shadowOf(screen).getNextStartedActivity().getDataString());
    awaitEvent("clicked grid");

    withText(content(), "\u00d7").get(0).performClick();
    pass(1000);
    assertTrue(screen.isFinishing());
    awaitEvent("closed grid");
  }
}
