package com.quaderia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * The back-end stand-in (stubs/backend/Backend.java, started in this process on a free port) with
 * the host app's manifest pointing the SDK at it and its permissions granted, and the waits the
 * SDK's threads need.
 */
public final class TestBackend {
  private final Object backend;

  public TestBackend() throws Exception {
    this(new File("stubs/backend"));
  }

  public TestBackend(File data) throws Exception {
    backend = Class.forName("Backend").getMethod("start", int.class, File.class).invoke(null, 0, data);
    Context app = RuntimeEnvironment.getApplication();
    // Robolectric grants none of the permissions the manifest asks for; a device grants these.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
        "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK",
        "com.google.android.c2dm.permission.RECEIVE");
    Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData;
    metaData.putString("com.quaderia.sdk.ApiUrl", base());
    metaData.putString("com.quaderia.sdk.AnalyticsUrl", base());
  }

  public String base() throws Exception {
    return (String) backend.getClass().getMethod("base").invoke(backend);
  }

  /** The requests received so far whose "METHOD path" starts with the prefix. */
  @SuppressWarnings("unchecked")
  public List<String> requests(String prefix) throws Exception {
    List<String> matching = new ArrayList<String>();
    for (String request : (List<String>) backend.getClass().getMethod("requests").invoke(backend)) {
      if (request.startsWith(prefix)) {
        matching.add(request);
      }
    }
    return matching;
  }

  /** Makes the path answer with the status (0 for its normal answer). */
  public void reply(String path, int status) throws Exception {
    backend.getClass().getMethod("reply", String.class, int.class).invoke(backend, path, status);
  }

  /** Runs the main looper until the condition holds, for at most ten seconds. */
  public static void await(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }
}
