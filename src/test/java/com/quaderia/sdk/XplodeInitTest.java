/*
 * Checks that initialize throws on an empty key and reports false when app_start is refused with
 * 401. A push registration made meanwhile sends nothing until a later initialize succeeds. The
 * listener added in setUp records each reported result in order, and the waits count those
 * reports.
 */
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

  /**
   * The condition holds once at least this many results are reported, so an extra report cannot
   * make the wait hang.
   */
  private Callable<Boolean> initializedTimes(final int times) {
    return new Callable<Boolean>() {
      public Boolean call() {
        return initialized.size() >= times;
      }
    };
  }

  @Test
  public void initializeStartsTheSdkAfterARefusedAppStartAndAnEmptyKeyAndRequestsWaitForIt() throws Exception {
    try {
      // The empty key sends no request, since only three POSTs reach the back end in the whole
      // test.
      Xplode.initialize(app, "");
      fail("an empty key must be refused");
    } catch (SDKNotInitializedException expected) {
    }
    // The forced status applies from the next request, so the app_start that follows is answered
    // 401.
    backend.reply("/app_start", 401);
    Xplode.initialize(app, "org-key");
    // Registered while the failing start is pending; the token has to wait for a successful
    // session.
    XplodePush.register("sender-1", 0);
    TestBackend.await(initializedTimes(1));
    assertEquals(Boolean.FALSE, initialized.get(0));
    assertFalse(Xplode.isInitialized());
    TestBackend.pass(500);
    assertTrue("the push token waits for a session", backend.requests("POST /push_token").isEmpty());

    // Status 0 restores the normal answer, so the second initialize gets a session.
    backend.reply("/app_start", 0);
    Xplode.initialize(app, "org-key");
    TestBackend.await(initializedTimes(2));
    assertEquals(Boolean.TRUE, initialized.get(1));
    assertTrue(Xplode.isInitialized());
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        return !backend.requests("POST /push_token").isEmpty();
      }
    });
    List<String> posts = backend.requests("POST /");
    // Two app_start requests and then the push token, in that order.
    assertEquals(3, posts.size());
    assertTrue(posts.get(0).startsWith("POST /app_start") && posts.get(1).startsWith("POST /app_start"));
  }
}
