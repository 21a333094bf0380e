package com.quaderia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XplodeInitTest {
  private final List<Boolean> initialized = new ArrayList<Boolean>();
  private TestBackend backend;
  private Application app;

  @Before
  public void setUp() throws Exception {
    backend = new TestBackend();
    app = RuntimeEnvironment.getApplication();
    Xplode.addStatusListener(new SimpleXplodeListener() {
      @Override
      public void onSDKInitialized(boolean success) {
        initialized.add(success);
      }
    });
  }

  private Callable<Boolean> initializedTimes(final int times) {
    return new Callable<Boolean>() {
      public Boolean call() {
        return initialized.size() >= times;
      }
    };
  }

  @Test
  public void initializeStartsTheSdkAfterARefusedAppStartAndAnEmptyKey() throws Exception {
    try {
      Xplode.initialize(app, "");
      fail("an empty key must be refused");
    } catch (SDKNotInitializedException expected) {
    }
    backend.reply("/app_start", 401);
    Xplode.initialize(app, "org-key");
    TestBackend.await(initializedTimes(1));
    assertEquals(Boolean.FALSE, initialized.get(0));
    assertFalse(Xplode.isInitialized());

    backend.reply("/app_start", 0);
    Xplode.initialize(app, "org-key");
    TestBackend.await(initializedTimes(2));
    assertEquals(Boolean.TRUE, initialized.get(1));
    assertTrue(Xplode.isInitialized());
    assertEquals(2, backend.requests("POST /app_start").size());
  }
}
