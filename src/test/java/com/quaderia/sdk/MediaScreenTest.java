/*
 * Shows a media promotion and checks it has no video view. It then closes it and waits until the
 * promotion is closed and the clip is in MediaCache. A second, video promotion then shows a video
 * view, and the clip has been requested only once.
 */
package com.quaderia.sdk;

import static com.quaderia.sdk.TestBackend.ofType;
import static com.quaderia.sdk.TestBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.VideoView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quaderia.sdk.internal.promo.MediaCache;

@RunWith(RobolectricTestRunner.class)
/**
 * Shows a media promotion, with its image (its video a JSON null) and then its cached video.
 */
public class MediaScreenTest extends ScreenTest {
  @Test
  public void aMediaPromotionShowsItsImageOrItsCachedVideo() throws Exception {

    screen = TestBackend.show(host, "media");
    assertTrue(ofType(content(), VideoView.class).isEmpty());
    assertFalse(withText(content(), "ADS BY XPLODE").isEmpty());
    // Closing alone isn't enough; the wait below also needs the clip cached, because the video
    // promotion plays the cached file.
    screen.finish();
    final String video = backend.base() + "/media/clip.mp4";
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return !Xplode.isPromotionOpen() && MediaCache.isDownloaded(
            RuntimeEnvironment.getApplication(), video);
      }
    });
    screen = TestBackend.show(host, "video");
    assertEquals(1, ofType(content(), VideoView.class).size());
    // One GET in total, so the video screen reused the cached clip rather than fetching it again.
    assertEquals(1, backend.requests("GET /media/clip.mp4").size());
  }
}
