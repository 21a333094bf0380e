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
 * Shows recommended apps and loads their next page (J2).
 */
public class RecommendedAppsScreenTest {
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
  public void recommendedAppsShowTheirCardsAndLoadTheNextPage() throws Exception {

    screen = TestBackend.show(host, "recommended");
    final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(751);
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return pager.getAdapter() != null;
      }
    });
    assertEquals("three cards and the loading card", 4, pager.getAdapter().getCount());
    assertFalse(withText(content(), "App 0").isEmpty());
    pager.setCurrentItem(3);
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return pager.getAdapter().getCount() == 6;
      }
    });
    assertEquals(1, backend.requests("GET /load_promotion?breakpoint=recommended&page=1").size());
  }
}
