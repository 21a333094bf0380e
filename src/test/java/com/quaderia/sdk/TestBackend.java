package com.quaderia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderia.sdk.promotion.PromotionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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
    // Backend is in the unnamed package, which a named package cannot import, so it is reached by
    // reflection; port 0 takes a free port.
    backend = Class.forName("Backend").getMethod("start", int.class, File.class).invoke(null, 0, data);
    Context app = RuntimeEnvironment.getApplication();
    // Robolectric grants none of the permissions the manifest asks for; a device grants these.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
        "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK",
        "com.google.android.c2dm.permission.RECEIVE");
    // The SDK's API and analytics URLs come from this meta data, so it has to be set before
    // Xplode.initialize.
    Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData;
    metaData.putString("com.quaderia.sdk.ApiUrl", base());
    metaData.putString("com.quaderia.sdk.AnalyticsUrl", base());
  }

  /** What the SDK told the host: "initialized true", "closed name", "clicked name", "failed name REASON". */
  public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
  /**
   * Static, so a session started by one test serves the rest in the same JVM.
   */
  private static TestBackend session;
  private static Activity host;

  /**
   * Once per test JVM: the back end, a device on Wi-Fi with a browser and a store, and the SDK
   * initialized against the back end by the host, which then resumes, with every breakpoint cached.
   */
  public static TestBackend session() throws Exception {
    if (session == null) {
      session = new TestBackend();
      Context app = RuntimeEnvironment.getApplication();
      // An activity for VIEW intents on http, https and market, so opening a link or a store page
      // has somewhere to go.
      ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
      shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
      IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      filter.addDataScheme("http");
      filter.addDataScheme("https");
      filter.addDataScheme("market");
      shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
      shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
          ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
              NetworkInfo.State.CONNECTED));
      // Added before initialize, so the "initialized" event cannot be missed.
      Xplode.addStatusListener(new SimpleXplodeListener() {
        @Override
        public void onSDKInitialized(boolean success) {
          events.add("initialized " + success);
        }

        @Override
        public void onPromotionClosed(String name) {
          events.add("closed " + name);
        }

        @Override
        public void onPromotionClicked(String name) {
          events.add("clicked " + name);
        }

        @Override
        public void onPromotionPresentFailed(String name, PromotionPresentFailedReason reason) {
          events.add("failed " + name + " " + reason);
        }
      });
      host = Robolectric.buildActivity(Activity.class).setup().get();
      Xplode.initialize(host, "org-key");
      Xplode.onResume(host);
      await(new Callable<Boolean>() {
        public Boolean call() {
          // Every breakpoint file except broken.json must be cached, under its file name without
          // ".json" (grid.json gives grid).
          for (String file : new File("stubs/backend/breakpoints").list()) {
            if (!file.equals("broken.json") && !Xplode.isPromotionCached(file.replace(".json", ""))) {
              return false;
            }
          }
          return events.contains("initialized true");
        }
      });
    }
    return session;
  }

  /** The host's activity, resumed once. */
  public static Activity host() {
    // If session() ran first, this returns the session's host instead of building another one.
    if (host == null) {
      host = Robolectric.buildActivity(Activity.class).setup().get();
      Xplode.onResume(host);
    }
    return host;
  }

  /** Asks the host to show the promotion and starts the activity with the SDK's intent. */
  public static PromotionActivity show(final Activity host, String name) throws Exception {
    Xplode.showPromotion(host, name);
    await(new Callable<Boolean>() {
      public Boolean call() {
        return shadowOf(host).peekNextStartedActivity() != null;
      }
    });
    return Robolectric.buildActivity(PromotionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
  }

  /** Waits until the SDK has told the host this. */
  public static void awaitEvent(final String event) throws Exception {
    await(new Callable<Boolean>() {
      public Boolean call() {
        return events.contains(event);
      }
    });
  }

  public String base() throws Exception {
    return (String) backend.getClass().getMethod("base").invoke(backend);
  }

  /** The requests received so far whose "METHOD path" starts with the prefix. */
  @SuppressWarnings("unchecked")
  public List<String> requests(String prefix) throws Exception {
    List<String> matching = new ArrayList<String>();
    // Prefix match on "METHOD path": "POST /" matches every POST, and "GET /load_promotion" also
    // matches requests with a query.
    for (String request : (List<String>) backend.getClass().getMethod("requests").invoke(backend)) {
      if (request.startsWith(prefix)) {
        matching.add(request);
      }
    }
    return matching;
  }

  /** Makes the path answer with the status (0 for its normal answer). */
  public void reply(String path, int status) throws Exception {
    // The path is given without its query, e.g. "/package", and the status holds until it is reset
    // with 0.
    backend.getClass().getMethod("reply", String.class, int.class).invoke(backend, path, status);
  }

  /** Runs the main looper until the condition holds, for at most ten seconds. */
  public static void await(Callable<Boolean> condition) throws Exception {
    // A wall-clock limit of 10000 ms, because the SDK's background threads run in real time.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      // Runs what the SDK's threads posted to the main looper, then sleeps so those threads can
      // progress.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    // One more pass, so work posted as the condition turned true runs before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper over this much time. */
  public static void pass(long millis) {
    // Advances Robolectric's clock and runs the tasks due in that span; background threads get no
    // extra real time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** The views below the root whose text is the given one. */
  public static List<View> withText(View root, String text) {
    List<View> found = new ArrayList<View>();
    // Depth-first, and the root itself counts.
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      found.add(root);
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
      }
    }
    return found;
  }

  /** The views below the root of the given type. */
  public static <T extends View> List<T> ofType(View root, Class<T> type) {
    List<T> found = new ArrayList<T>();
    if (type.isInstance(root)) {
      found.add(type.cast(root));
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        found.addAll(ofType(((ViewGroup) root).getChildAt(i), type));
      }
    }
    return found;
  }

  /**
   * Stores a breakpoint of the stand-in's data in the SDK's cache, as an earlier launch would have,
   * expiring at the given time.
   */
  public static void cache(String name, long expiration) throws Exception {
    JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/backend/breakpoints/" + name
        + ".json").toPath()), "UTF-8"));
    JSONObject stored = new JSONObject();
    stored.put("name", name);
    // Settings and promotion are stored as JSON strings inside the record, and the file's
    // cacheExpiration is replaced by the argument.
    stored.put("settings", data.getJSONObject("settings").put("cacheExpiration", expiration).toString());
    stored.put("promotion", data.getJSONObject("promotion").toString());
    // One gzip file per breakpoint, named after it without an extension, e.g.
    // files/xpl/breakpoints/grid.
    File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "xpl/breakpoints");
    dir.mkdirs();
    OutputStream out = new GZIPOutputStream(new FileOutputStream(new File(dir, name)));
    out.write(stored.toString().getBytes("UTF-8"));
    out.close();
  }
}
