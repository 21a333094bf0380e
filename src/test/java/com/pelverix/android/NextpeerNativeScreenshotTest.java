/*
 * Re-initializes the shared renderer at 120 by 90 before each test, with a callback that records
 * event words and delivered bitmaps. One test drives full draw rounds through the instance. The
 * other feeds a buffer straight to the static native callback and checks that it reports a crash
 * and then a null frame.
 */
package com.pelverix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NextpeerNativeScreenshotTest {
  private final List<String> events = new ArrayList<String>();
  /**
   * Holds the bitmaps in delivery order, so frames.get(0) is the first frame a test produced.
   */
  private final List<Bitmap> frames = new ArrayList<Bitmap>();
  private final NextpeerNativeScreenshot screenshot = NextpeerNativeScreenshot.getInstance();

  /**
   * Runs before each test, which is why every expected event list starts with "initialized".
   */
  @Before
  public void initRenderer() {
    screenshot.initRenderOffscreen(RuntimeEnvironment.getApplication(), 120, 90,
        new NextpeerNativeScreenshot.NPNativeScreenshotCallback() {
          public void screenshotProccessCompleted(Bitmap bitmap) {
            events.add("frame");
            frames.add(bitmap);
          }

          public void initializationCompleted() {
            events.add("initialized");
          }

          public void nativeCrashed() {
            events.add("crashed");
          }
        });
  }

  @Test
  public void eachDrawRoundDeliversOneBitmapOfTheGameSize() {
    // A frame needs pre-draw, post-draw and copy-buffer in that order; two rounds give two frames.
    for (int round = 0; round < 2; round++) {
      screenshot.doPreDraw();
      screenshot.doPostDraw();
      screenshot.doCopyBuffer();
    }
    assertEquals(Arrays.asList("initialized", "frame", "frame"), events);
    // Each delivered bitmap must match the 120 by 90 size passed to init.
    for (Bitmap frame : frames) {
      assertEquals(120, frame.getWidth());
      assertEquals(90, frame.getHeight());
    }
  }

  @Test
  public void aBufferTooShortToCopyReportsACrashAndANullFrame() {
    // Sixteen bytes is less than one byte per pixel of a 120 by 90 frame, so the copy cannot be
    // filled. The static entry point still reaches the callback registered in @Before.
    NextpeerNativeScreenshot.nativeCallbackProccessBuffer(new byte[16]);
    // The crash is reported before the frame callback, and the frame callback still fires.
    assertEquals(Arrays.asList("initialized", "crashed", "frame"), events);
    assertNull(frames.get(0));
  }
}
