package com.quaderia.sdk.internal.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quaderia.sdk.TestBackend;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.SizedImageRequest;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ScaleMode;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
/**
 * An image request for a URL of the back end reaches its listener with a bitmap sized for it.
 */
public class ImageRequestTest {
  @Test
  public void aSizedRequestGetsItsBitmap() throws Exception {
    TestBackend backend = new TestBackend();
    ImageLoaderInit.start(RuntimeEnvironment.getApplication());
    final AtomicReference<Bitmap> loaded = new AtomicReference<Bitmap>();
    // Worked example: the 64 px icon halved once gives 32, and halving again would give 16, which
    // is under the 20 asked for.
    SizedImageRequest request = new SizedImageRequest(new ImageSource.Builder(
        backend.base() + "/media/icon-red.png").build(), 20, 20, ScaleMode.FIT_INSIDE);
    request.listener = new SimpleImageLoadingListener() {
      @Override
      public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        loaded.set(bitmap);
      }
    };
    ImageLoaderInit.load(request);
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return loaded.get() != null;
      }
    });
    // The 64 px icon is sampled down by powers of two, to no less than the size asked for.
    assertEquals(32, loaded.get().getWidth());
    assertEquals(32, loaded.get().getHeight());
  }
}
