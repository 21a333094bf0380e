/*
 * Checks NextpeerUnity, the bridge between Unity and the Nextpeer SDK, against test doubles.
 * Nextpeer records SDK calls in a static list and exposes the listener the bridge registered.
 * UnityPlayer records sent messages as arrays of target, handler name and object id. The tests
 * drive SDK events through that listener and read the resulting Unity messages. They also check
 * the bridge's stored objects, its tournament whitelist and blacklist, and that a fresh initialize
 * resets both.
 */
package com.pelverix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.NextpeerSettings;
import com.pelverix.android.NextpeerSynchronizedEventFire;
import com.pelverix.android.NextpeerTournamentCustomMessage;
import com.pelverix.android.NextpeerTournamentEndData;
import com.pelverix.android.NextpeerTournamentStartData;
import com.pelverix.android.NextpeerTournamentStatusInfo;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NextpeerUnityTest {
  /**
   * The doubles' lists are static and outlive a test, so each test starts by clearing them and
   * giving Unity a live activity.
   */
  @Before
  public void setUp() {
    UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    UnityPlayer.messages.clear();
    Nextpeer.calls.clear();
  }

  /** The handler names Unity received, in order; the ids sent with them go to {@code ids}. */
  private static List<String> handlers(List<String> ids) {
    List<String> names = new ArrayList<String>();
    for (String[] message : UnityPlayer.messages) {
      assertEquals("Nextpeer", message[0]);
      names.add(message[1]);
      if (ids != null && !message[2].isEmpty()) {
        ids.add(message[2]);
      }
    }
    UnityPlayer.messages.clear();
    return names;
  }

  @Test
  public void unityCallsReachTheSdkAndItsEventsReachUnity() {
    // initialize makes two SDK calls, initialize with the key and then onStart.
    NextpeerUnity.initialize("api-key");
    assertEquals(Arrays.asList("initialize:api-key", "onStart"), Nextpeer.calls);
    assertTrue(NextpeerUnity.isNextpeerInitialized());
    NextpeerUnity.launch();
    NextpeerUnity.pushDataToOtherPlayers(new byte[3]);
    NextpeerUnity.reportScoreForCurrentTournament(42);
    NextpeerUnity.registerToSynchronizedEvent("round", 2);
    NextpeerUnity.requestRewindRecording("rec", 4);
    // subList(2, ...) skips those two init calls so only the forwarded ones are compared.
    assertEquals(Arrays.asList("launch", "pushDataToOtherPlayers:3", "reportScoreForCurrentTournament:42",
        "registerToSynchronizedEvent:round:2", "requestRecordingControlRewindRecording:rec:4"),
        Nextpeer.calls.subList(2, Nextpeer.calls.size()));

    // The listener the bridge handed to the SDK; calling it stands in for the SDK firing events.
    NextpeerListener sdk = Nextpeer.getListener();
    NextpeerTournamentStartData start = new NextpeerTournamentStartData();
    sdk.onTournamentStart(start);
    sdk.onNextpeerAppear();
    // A tournament start and a dashboard appearance each reach Unity as a Will handler followed by
    // a Did handler.
    assertEquals(Arrays.asList("WillTournamentStartWithDetailsHandler", "DidTournamentStartWithDetailsHandler",
        "DashboardWillAppearHandler", "DashboardDidAppearHandler"), handlers(null));
    // The start data object itself is kept for Unity to fetch.
    assertSame(start, NextpeerUnity.getTournamentStartData());

    NextpeerTournamentCustomMessage message = new NextpeerTournamentCustomMessage();
    NextpeerTournamentStatusInfo status = new NextpeerTournamentStatusInfo();
    List<String> ids = new ArrayList<String>();
    sdk.onReceiveTournamentCustomMessage(message);
    sdk.onReceiveTournamentStatus(status);
    sdk.onReceiveSynchronizedEvent("round", NextpeerSynchronizedEventFire.TIMEOUT);
    // The custom message and status info are stored under ids sent with their handlers, in the
    // order received.
    assertEquals(Arrays.asList("DidReceiveTournamentCustomMessageHandler", "DidReceiveTournamentStatusInfoHandler",
        "DidReceiveSynchronizedEventHandler"), handlers(ids));
    assertSame(message, NextpeerUnity.retrieveObjectWithId(ids.get(0)));
    assertSame(status, NextpeerUnity.retrieveObjectWithId(ids.get(1)));
    // Removing an id makes later lookups of it return null.
    NextpeerUnity.removeStoredObjectWithId(ids.get(0));
    assertNull(NextpeerUnity.retrieveObjectWithId(ids.get(0)));

    NextpeerTournamentEndData end = new NextpeerTournamentEndData();
    sdk.onTournamentEnd(end);
    // A tournament end sends two handlers and keeps the end data as the result.
    assertEquals(Arrays.asList("DidTournamentEndHandler", "DidReceiveTournamentResultsHandler"), handlers(null));
    assertSame(end, NextpeerUnity.getTournamentResult());
    assertNull("objects are cleared at tournament end", NextpeerUnity.retrieveObjectWithId(ids.get(1)));

    // A new message is stored, and its id is collected, so that the forfeit below can be seen
    // clearing it.
    sdk.onReceiveTournamentCustomMessage(message);
    ids.clear();
    handlers(ids);
    NextpeerUnity.reportForfeitForCurrentTournament();
    assertTrue(Nextpeer.calls.contains("reportForfeitForCurrentTournament"));
    assertNull("objects are cleared at forfeit", NextpeerUnity.retrieveObjectWithId(ids.get(0)));
  }

  @Test
  public void aNonEmptyWhitelistDecidesElseTheBlacklist() {
    NextpeerUnity.initialize("api-key");
    NextpeerListener sdk = Nextpeer.getListener();
    // With both lists empty, any tournament is supported.
    assertTrue(sdk.onSupportsTournament("any"));
    NextpeerUnity.addBlacklistTournament("a");
    assertFalse(sdk.onSupportsTournament("a"));
    assertTrue(sdk.onSupportsTournament("b"));
    NextpeerUnity.addWhitelistTournament("a");
    // Once the whitelist is non-empty, it alone decides: "a" passes although it is blacklisted,
    // and "b" now fails.
    assertTrue("the whitelist wins over the blacklist", sdk.onSupportsTournament("a"));
    assertFalse(sdk.onSupportsTournament("b"));
    NextpeerUnity.clearTournamentWhitelist();
    // With the whitelist cleared, the blacklist applies again and rejects "a".
    assertFalse(sdk.onSupportsTournament("a"));
  }

  @Test
  public void aNewInitializeDropsTheOldState() {
    // Builds state of every kind: a listener, a whitelist entry, start data and a stored object.
    NextpeerUnity.initialize("api-key");
    NextpeerListener first = Nextpeer.getListener();
    NextpeerUnity.addWhitelistTournament("a");
    first.onTournamentStart(new NextpeerTournamentStartData());
    first.onReceiveTournamentCustomMessage(new NextpeerTournamentCustomMessage());
    List<String> ids = new ArrayList<String>();
    handlers(ids);

    // Re-initializing with settings registers a new listener and drops the whitelist, start data
    // and stored objects.
    NextpeerUnity.initialize("api-key", new NextpeerSettings());
    assertNotEquals(first, Nextpeer.getListener());
    assertTrue(Nextpeer.getListener().onSupportsTournament("b"));
    assertNull(NextpeerUnity.getTournamentStartData());
    assertNull(NextpeerUnity.retrieveObjectWithId(ids.get(0)));
  }
}
