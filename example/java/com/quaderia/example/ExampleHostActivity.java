package com.quaderia.example;

import android.app.Activity;
import android.os.Bundle;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.SimpleXplodeListener;
import com.quaderia.sdk.Xplode;

/**
 * A host app's activity: the SDK calls an app makes, and no more. It starts the SDK when created,
 * tells it when it resumes and pauses, and prints what the SDK tells it.
 */
public class ExampleHostActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The listener is added before initialize, so it is already registered when initialization
    // reports its result.
    Xplode.addStatusListener(new SimpleXplodeListener() {
      @Override
      public void onSDKInitialized(boolean success) {
        System.out.println("host: SDK initialized: " + success);
      }

      @Override
      public void onPromotionClosed(String name) {
        System.out.println("host: promotion closed: " + name);
      }

      @Override
      public void onPromotionClicked(String name) {
        System.out.println("host: promotion clicked: " + name);
      }

      @Override
      public void onPromotionPresentFailed(String name, PromotionPresentFailedReason reason) {
        System.out.println("host: promotion failed: " + name + " " + reason);
      }
    });
    // Initialization runs in onCreate, so the SDK starts once for each activity instance that is
    // created.
    Xplode.initialize(this, "example-app-key");
  }

  @Override
  protected void onResume() {
    super.onResume();
    Xplode.onResume(this);
  }

  @Override
  protected void onPause() {
    // The SDK is told of the pause before super.onPause. This is the reverse of onResume, where
    // super runs first.
    Xplode.onPause(this);
    super.onPause();
  }

  /** What the app's "more games" button does. */
  public void showMoreGames(String promotionName) {
    Xplode.showPromotion(this, promotionName);
  }

  /** What the app's level end does: a dock over the game, and an event. */
  public void finishLevel() {
    // The dock is set up over this activity before the event is logged.
    Xplode.setupPromotionDock(this, "recommended", true);
    Xplode.logEvent(this, "level_finished");
  }
}
