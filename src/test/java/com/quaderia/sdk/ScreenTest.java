package com.quaderia.sdk;

import android.app.Activity;
import android.view.View;

import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

/**
 * A screen test's frame: the session, the host's activity, and the screen it shows, closed after
 * the test.
 */
public abstract class ScreenTest {
  protected TestBackend backend;
  protected Activity host;
  protected PromotionActivity screen;

  @Before
  public void setUp() throws Exception {
    // The session is static, so every screen test in the JVM shares one back end and one
    // initialized SDK.
    backend = TestBackend.session();
    host = TestBackend.host();
  }

  @After
  public void closeTheScreen() throws Exception {
    if (screen != null && !screen.isFinishing()) {
      screen.finish();
    }
    // Waits until the promotion is closed, so the next test starts with none open.
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return !Xplode.isPromotionOpen();
      }
    });
  }

  protected View content() {
    return screen.getWindow().getDecorView();
  }
}
