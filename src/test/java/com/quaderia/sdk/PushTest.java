/*
 * Gives the device a stored registration, then posts another token for its idid straight to the
 * back end, so the app_start answer names a push token that differs from the stored one. The SDK
 * then drops the stored registration. Registering sends the new token once, and a later register
 * sends nothing. A broadcast without extras starts no service. One with a title and message starts
 * XplodePushService, whose notification carries both.
 */
package com.quaderia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
/**
 * Push: a token the back end holds from elsewhere clears the stored one, registering sends the new
 * one once, and a message becomes a notification.
 */
public class PushTest {
  @Test
  public void aRegisteredDeviceGetsItsMessagesAsNotifications() throws Exception {
    final TestBackend backend = new TestBackend();
    Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("com.quaderia.sdk", Context.MODE_PRIVATE);
    prefs.edit().putString("idid", "device-1").putString("GCM.ID", "old-token").putBoolean("GCM.registered", true)
        .commit();
    // Posted directly, as another install would, so the back end holds token-of-another-install
    // for device-1 and returns it as pushToken in the app_start answer.
    HttpURLConnection elsewhere = (HttpURLConnection) new URL(backend.base() + "/push_token").openConnection();
    elsewhere.setRequestMethod("POST");
    elsewhere.setRequestProperty("X-Quaderia-Idid", "device-1");
    elsewhere.setDoOutput(true);
    OutputStream out = elsewhere.getOutputStream();
    out.write("{\"token\":\"token-of-another-install\"}".getBytes("UTF-8"));
    out.close();
    assertEquals(204, elsewhere.getResponseCode());

    Xplode.initialize(app, "org-key");
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return Xplode.isInitialized();
      }
    });
    // The pushToken in the app_start answer differs from old-token, so both stored values are
    // cleared.
    assertFalse(prefs.getBoolean("GCM.registered", true));
    assertNull(prefs.getString("GCM.ID", null));

    XplodePush.register("sender-1", 0);
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return prefs.getBoolean("GCM.registered", false);
      }
    });
    List<String> sent = backend.requests("POST /push_token");
    // The first request is the one posted above; the second is the SDK's, which carries the token
    // it stored.
    assertEquals(2, sent.size());
    assertTrue(sent.get(1).contains(prefs.getString("GCM.ID", null)));
    XplodePush.register("sender-1", 0);
    // Only the main looper runs under pass, so the sleep also gives background threads time to
    // post a token again, if they would.
    TestBackend.pass(1000);
    Thread.sleep(500);
    assertEquals("a registered key is not sent again", 2, backend.requests("POST /push_token").size());

    // A message with no extras; the check below expects no service to start for it.
    app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"), null);
    TestBackend.pass(100);
    assertNull(shadowOf(app).peekNextStartedService());
    Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "New level")
        .putExtra("message", "Level 12 is out");
    app.sendOrderedBroadcast(message, null);
    TestBackend.pass(100);
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(XplodePushService.class.getName(), started.getComponent().getClassName());
    // Robolectric records started services but does not run them, so the service is built here
    // from the recorded intent and given one start command.
    Robolectric.buildService(XplodePushService.class, started).create().startCommand(0, 1);
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return !shadowOf(notifications).getAllNotifications().isEmpty();
      }
    });
    Notification shown = shadowOf(notifications).getAllNotifications().get(0);
    assertEquals("New level", shadowOf(shown).getContentTitle().toString());
    assertEquals("Level 12 is out", shadowOf(shown).getContentText().toString());
  }
}
