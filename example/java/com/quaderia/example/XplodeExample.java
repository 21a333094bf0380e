/*
 * Drives ExampleHostActivity through Robolectric while a TestBackend answers the SDK. Each
 * promotion is shown through the host and opened on a PromotionActivity built from the started
 * intent. It is then dismissed, and its screen is destroyed before the next one is shown. Then the
 * dock, the event and the pause run, and the POST lines the back end got are printed.
 */
package com.quaderia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quaderia.sdk.TestBackend;
import com.quaderia.sdk.Xplode;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs ExampleHostActivity against the stand-in back end (started here, lines "[backend] ..."): the
 * app starts, shows each kind of promotion, sets up a dock, logs an event and pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class XplodeExample {
  @Test
  public void run() throws Exception {
    TestBackend backend = new TestBackend();
    // setup() runs create, start and resume, so the host registers its listener, initializes the
    // SDK and reports its resume.
    ActivityController<ExampleHostActivity> controller = Robolectric.buildActivity(ExampleHostActivity.class).setup();
    final ExampleHostActivity host = controller.get();
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return Xplode.isPromotionCached("interstitial") && Xplode.isPromotionCached("grid")
            && Xplode.isPromotionCached("media") && Xplode.isPromotionCached("recommended");
      }
    });

    for (String name : new String[] {"interstitial", "grid", "media", "recommended"}) {
      host.showMoreGames(name);
      TestBackend.await(new Callable<Boolean>() {
        public Boolean call() {
          // peek leaves the intent recorded, so getNextStartedActivity below still finds it and
          // removes it, and the next round waits for a new start.
          return shadowOf(host).peekNextStartedActivity() != null;
        }
      });
      Intent intent = shadowOf(host).getNextStartedActivity();
      // Robolectric only records started activities, so the promotion screen is built here from
      // the recorded intent.
      ActivityController<PromotionActivity> screen = Robolectric.buildActivity(PromotionActivity.class, intent).setup();
      System.out.println("screen shown: " + screen.get().getBreakpoint().name + " ("
          + screen.get().getBreakpoint().promotion.getType() + ")");
      TestBackend.pass(4000);
      Xplode.dismissPromotion();
      TestBackend.pass(1000);
      TestBackend.await(new Callable<Boolean>() {
        public Boolean call() {
          return !Xplode.isPromotionOpen();
        }
      });
      screen.pause().stop().destroy();
    }

    host.finishLevel();
    TestBackend.await(new Callable<Boolean>() {
      public Boolean call() {
        return Xplode.isPromotionDockVisible(host);
      }
    });
    System.out.println("dock visible over the host: " + Xplode.isPromotionDockVisible(host));
    // Runs the host's onPause, which calls Xplode.onPause.
    controller.pause();
    TestBackend.pass(1000);
    for (String request : backend.requests("POST")) {
      // For a request starting "POST /events HTTP/1.1", the space search starts at index 5, past
      // "POST ", and stops after the path, so "POST /events" is printed.
      System.out.println("back end got: " + request.substring(0, request.indexOf(' ', 5)));
    }
  }
}
