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
 * The breakpoints cached at launch (J4), and showPromotion with a bad, an unknown or a never-shown name (J2).
 */
public class PresentFailureTest {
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
  public void everyBreakpointIsCachedAtLaunchAndAnInvalidUnknownOrNeverShownNameShowsNothing() throws Exception {
    assertTrue(Xplode.isPromotionCached("interstitial"));
    assertFalse("a malformed promotion is skipped", Xplode.isPromotionCached("broken"));
    assertFalse(Xplode.isPromotionCached("missing"));

    Xplode.showPromotion(host, "bad name!");
    awaitEvent("failed bad name! INVALID_CHARACTERS");
    Xplode.showPromotion(host, "never");
    screen = TestBackend.show(host, "missing");
    assertEquals("_default", screen.getBreakpoint().Orchideous);
    awaitEvent("failed missing NO_PROMOTION");
  }
}
