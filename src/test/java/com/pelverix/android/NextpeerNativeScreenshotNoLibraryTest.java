/*
 * Runs the shared screenshot renderer's offscreen init twice with one recording callback. The
 * first run has the ABI list swapped for a single entry, and the second has the saved list
 * restored. The test then checks that both runs' events arrive, in order, in one list.
 */
package com.pelverix.android;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * An ABI with no packed library: init reports the crash and returns, and a later init on a
 * supported ABI still gets the permit (its own process, as a loaded library stays loaded).
 */
@RunWith(RobolectricTestRunner.class)
public class NextpeerNativeScreenshotNoLibraryTest {
  /**
   * Each callback appends a fixed word here, so the test compares the exact order of what the
   * renderer reported.
   */
  private final List<String> events = new ArrayList<String>();

  @Test
  public void initOnAnAbiWithoutALibraryReportsACrashAndLeavesTheRendererUsable() {
    NextpeerNativeScreenshot.NPNativeScreenshotCallback callback =
        new NextpeerNativeScreenshot.NPNativeScreenshotCallback() {
          public void screenshotProccessCompleted(Bitmap bitmap) {
            events.add("frame");
          }

          public void initializationCompleted() {
            events.add("initialized");
          }

          public void nativeCrashed() {
            events.add("crashed");
          }
        };
    // getInstance gives a shared renderer, so the second init below acts on the same object that
    // saw the crash.
    NextpeerNativeScreenshot screenshot = NextpeerNativeScreenshot.getInstance();
    // Kept so the real ABI list can be put back; without it the second init would still see only
    // riscv64.
    String[] abis = Build.SUPPORTED_ABIS;
    // SUPPORTED_ABIS is a static final field, so it is replaced by reflection rather than by
    // assignment.
    ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"riscv64"});
    screenshot.initRenderOffscreen(RuntimeEnvironment.getApplication(), 120, 90, callback);
    // Only "crashed" and no "initialized": init stops after reporting the crash.
    assertEquals(Arrays.asList("crashed"), events);

    // Restored before the second init, and also so later tests in this process see the real list.
    ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
    screenshot.initRenderOffscreen(RuntimeEnvironment.getApplication(), 120, 90, callback);
    screenshot.doPreDraw();
    screenshot.doPostDraw();
    screenshot.doCopyBuffer();
    // One draw round after the successful init adds exactly one "frame" after the earlier crash.
    assertEquals(Arrays.asList("crashed", "initialized", "frame"), events);
  }
}
