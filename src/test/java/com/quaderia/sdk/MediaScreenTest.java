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
 * Shows a media promotion, with its image and then its cached video (J2).
 */
public class MediaScreenTest {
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
  public void aMediaPromotionShowsItsImageOrItsCachedVideo() throws Exception {

    screen = TestBackend.show(host, "media");
    assertTrue(ofType(content(), VideoView.class).isEmpty());
    assertFalse(withText(content(), "ADS BY XPLODE").isEmpty());
    screen.finish();
    final String video = backend.base() + "/media/clip.mp4";
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return !Xplode.isPromotionOpen() && com.quaderia.sdk.internal.promo.Orchideous.Alohomora(
            RuntimeEnvironment.getApplication(), video);
      }
    });
    screen = TestBackend.show(host, "video");
    assertEquals(1, ofType(content(), VideoView.class).size());
    assertEquals(1, backend.requests("GET /media/clip.mp4").size());
  }
}
