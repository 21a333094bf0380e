/*
 * Plays one tournament through NextpeerUnity under Robolectric, making the calls in the order a
 * Unity game's scripts would: initialize, blacklist a tournament and launch, then game calls mixed
 * with listener callbacks. At the end it prints the calls Nextpeer recorded and every message sent
 * to UnityPlayer.
 */
package com.pelverix.example;

import android.app.Activity;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerTournamentCustomMessage;
import com.pelverix.android.NextpeerTournamentEndData;
import com.pelverix.android.NextpeerTournamentStartData;
import com.pelverix.unity.NextpeerUnity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity game's side of NextpeerUnity: what its C# scripts call, in order. The tournament it
 * plays is driven through the stand-in SDK's listener; the output is what Unity would receive.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
  @Test
  public void run() {
    // Stored as Unity's current activity before any NextpeerUnity call is made.
    UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    NextpeerUnity.initialize("example-api-key");
    NextpeerUnity.addBlacklistTournament("practice");
    // Asks the listener about the name just blacklisted, so the output shows what the blacklist
    // did.
    System.out.println("initialized: " + NextpeerUnity.isNextpeerInitialized()
        + ", supports 'practice': " + Nextpeer.getListener().onSupportsTournament("practice"));
    NextpeerUnity.launch();

    Nextpeer.getListener().onTournamentStart(new NextpeerTournamentStartData());
    NextpeerUnity.reportScoreForCurrentTournament(120);
    Nextpeer.getListener().onReceiveTournamentCustomMessage(new NextpeerTournamentCustomMessage());
    // The last message Unity got is taken as the one for the custom message, and its third field
    // is used as the stored object's id.
    String id = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
    System.out.println("stored message " + id + ": " + NextpeerUnity.retrieveObjectWithId(id));
    NextpeerUnity.removeStoredObjectWithId(id);
    NextpeerUnity.reportControlledTournamentOverWithScore(150);
    Nextpeer.getListener().onTournamentEnd(new NextpeerTournamentEndData());

    System.out.println("calls the SDK got: " + Nextpeer.calls);
    for (String[] message : UnityPlayer.messages) {
      // Each message is printed as target.method("argument").
      System.out.println("Unity got " + message[0] + "." + message[1] + "(\"" + message[2] + "\")");
    }
  }
}
