/*
 * Bridges Unity scripts to the Nextpeer Android API. Static methods called from Unity forward to
 * Nextpeer, while one Listener created by initialize turns Nextpeer callbacks into
 * UnitySendMessage calls on a single Unity game object. Object payloads are kept in the listener's
 * map under a random UUID string, and only that string is sent, so Unity reads each payload back
 * through retrieveObjectWithId and frees it with removeStoredObjectWithId. The listener also holds
 * the last start and end data and the whitelist and blacklist that onSupportsTournament checks.
 * initialize must run before any method that touches _listener, which is null until then.
 */
package com.pelverix.unity;

import android.app.Activity;

import com.pelverix.android.Nextpeer;
import com.pelverix.android.NextpeerListener;
import com.pelverix.android.NextpeerSettings;
import com.pelverix.android.NextpeerSynchronizedEventFire;
import com.pelverix.android.NextpeerTournamentCustomMessage;
import com.pelverix.android.NextpeerTournamentEndData;
import com.pelverix.android.NextpeerTournamentPlayer;
import com.pelverix.android.NextpeerTournamentStartData;
import com.pelverix.android.NextpeerTournamentStatusInfo;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NextpeerUnity {

  /**
   * Name of the Unity game object that receives every message; the NP_ constants below are the
   * handler method names invoked on it.
   */
  private final static String NextpeerUnityObject = "Nextpeer";
  private final static String NP_DASHBOARD_DID_APPEAR = "DashboardDidAppearHandler";
  private final static String NP_DASHBOARD_DID_DISAPPEAR = "DashboardDidDisappearHandler";
  private final static String NP_DASHBOARD_DID_RETURN_TO_GAME = "DashboardDidReturnToGameHandler";
  private final static String NP_DASHBOARD_WILL_APPEAR = "DashboardWillAppearHandler";
  private final static String NP_DASHBOARD_WILL_DISAPPEAR = "DashboardWillDisappearHandler";
  private final static String NP_DID_RECEIVE_TOURNAMENT_RESULTS = "DidReceiveTournamentResultsHandler";
  private final static String NP_DID_RECEIVE_SYNC_EVENT = "DidReceiveSynchronizedEventHandler";
  private final static String NP_DID_TOURNAMENT_END = "DidTournamentEndHandler";
  private final static String NP_DID_RECEIVE_TOURNAMENT_CUSTOM_MESSAGE = "DidReceiveTournamentCustomMessageHandler";
  private final static String NP_DID_RECEIVE_UNRELIABLE_TOURNAMENT_CUSTOM_MESSAGE = "DidReceiveUnreliableTournamentCustomMessageHandler";
  private final static String NP_DID_RECEIVE_TOURNAMENT_STATUS_INFO = "DidReceiveTournamentStatusInfoHandler";
  private final static String NP_DID_TOURNAMENT_START_WITH_DETAILS = "DidTournamentStartWithDetailsHandler";
  private final static String NP_WILL_HIDE_TO_SHOW_INTER_GAME_SCREEN = "WillHideToShowInterGameScreenHandler";
  private final static String NP_WILL_TOURNAMENT_START_WITH_DETAILS = "WillTournamentStartWithDetailsHandler";
  private final static String NP_ADD_AMOUNT_TO_CURRENCY = "AddAmountToCurrencyHandler";
  /**
   * Shared by all the static methods; each initialize call replaces it, which drops stored
   * objects, both tournament lists and the last start and end data.
   */
  private static Listener _listener;

  /**
   * Bundles a synchronized event's name and fire reason so both travel as one stored object behind
   * one id.
   */
  private static class SyncEventInfo {
    private String mEventName;
    private NextpeerSynchronizedEventFire mFireReason;

    String getEventName() {
      return mEventName;
    }

    NextpeerSynchronizedEventFire getFireReason() {
      return mFireReason;
    }

    public SyncEventInfo(String eventName, NextpeerSynchronizedEventFire fireReason) {
      mEventName = eventName;
      mFireReason = fireReason;
    }
  }

  private static class Listener extends NextpeerListener {
    public NextpeerTournamentStartData LastTournamentStartData;
    public NextpeerTournamentEndData LastTournamentEndData;
    public List<String> WhitelistTournaments;
    public List<String> BlacklistTournaments;
    /**
     * Holds callback payloads keyed by UUID strings until Unity removes them or a tournament end
     * or forfeit clears the whole map.
     */
    private Map<String, Object> ObjectRepository;

    public Listener() {
      this.ObjectRepository = new HashMap<String, Object>();
      this.WhitelistTournaments = new ArrayList<String>();
      this.BlacklistTournaments = new ArrayList<String>();
    }

    public Object retrieveObject(String key) {
      return this.ObjectRepository.get(key);
    }

    public void deleteObject(String key) {
      this.ObjectRepository.remove(key);
    }

    public void clearAllObjects() {
      this.ObjectRepository.clear();
    }
    
    /**
     * Each call makes a fresh random UUID, so storing the same object twice yields two separate
     * keys; the returned string is the message payload Unity passes to retrieveObjectWithId.
     */
    private String storeObject(Object object) {
      UUID id = UUID.randomUUID();
      this.ObjectRepository.put(id.toString(), object);
      return id.toString();
    }

    /**
     * Stores the end data before messaging, so getTournamentResult already returns it when the
     * handlers run; the map is cleared afterwards, so ids handed out during the tournament no
     * longer resolve.
     */
    @Override
    public void onTournamentEnd(NextpeerTournamentEndData endData) {
      this.LastTournamentEndData = endData;
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DID_TOURNAMENT_END, "");
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DID_RECEIVE_TOURNAMENT_RESULTS, "");

      // Clean temporal objects
      this.clearAllObjects();
    }

    /**
     * Sends the will-start and did-start handlers back to back with empty payloads; Unity reads
     * the details through getTournamentStartData.
     */
    @Override
    public void onTournamentStart(NextpeerTournamentStartData startData) {
      this.LastTournamentStartData = startData;
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_WILL_TOURNAMENT_START_WITH_DETAILS, "");
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DID_TOURNAMENT_START_WITH_DETAILS, "");
    }

    /**
     * Appear and disappear each fire their will and did handlers together, one straight after the
     * other, with empty payloads.
     */
    @Override
    public void onNextpeerAppear() {
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DASHBOARD_WILL_APPEAR, "");
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DASHBOARD_DID_APPEAR, "");
    }

    @Override
    public void onNextpeerDisappear() {
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DASHBOARD_WILL_DISAPPEAR, "");
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DASHBOARD_DID_DISAPPEAR, "");
    }

    /**
     * Unity receives only the key; the message object stays in the map until it is removed by id
     * or the map is cleared.
     */
    @Override
    public void onReceiveTournamentCustomMessage(NextpeerTournamentCustomMessage data) {
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DID_RECEIVE_TOURNAMENT_CUSTOM_MESSAGE, this.storeObject(data));
    }

    @Override
    public void onReceiveUnreliableTournamentCustomMessage(NextpeerTournamentCustomMessage data) {
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DID_RECEIVE_UNRELIABLE_TOURNAMENT_CUSTOM_MESSAGE, this.storeObject(data));
    }

    /**
     * The whitelist wins: while it has entries, the blacklist is not checked. Example: with
     * whitelist [a] and blacklist [a], id a gives true and b gives false; with both lists empty,
     * every id gives true.
     */
    @Override
    public boolean onSupportsTournament(String tournamentId) {
      if (this.WhitelistTournaments.size() > 0) {
        return this.WhitelistTournaments.contains(tournamentId);
      } else if (this.BlacklistTournaments.size() > 0) {
        return !this.BlacklistTournaments.contains(tournamentId);
      }
      return true;
    }

    @Override
    public void onReceiveTournamentStatus(NextpeerTournamentStatusInfo info) {
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DID_RECEIVE_TOURNAMENT_STATUS_INFO, this.storeObject(info));
    }

    /**
     * The name and reason are wrapped together so a single id carries both to Unity.
     */
    @Override
    public void onReceiveSynchronizedEvent(String eventName, NextpeerSynchronizedEventFire fireReason) {
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DID_RECEIVE_SYNC_EVENT, this.storeObject(new SyncEventInfo(eventName, fireReason)));
    }

    @Override
    public void onNextpeerReturnToGame() {
      UnityPlayer.UnitySendMessage(NextpeerUnityObject, NP_DASHBOARD_DID_RETURN_TO_GAME, "");
    }
  }

  public static boolean isNextpeerSupported() {
    return Nextpeer.isNextpeerSupported();
  }

  private static Activity getActivity() {
    return UnityPlayer.currentActivity;
  }

  /**
   * Creates a new listener, registers it with the current Unity activity, then calls
   * Nextpeer.onStart itself.
   */
  public static void initialize(String apiKey) {
    _listener = new Listener();
    Nextpeer.initialize(getActivity(), apiKey, _listener);
    Nextpeer.onStart();
  }

  /**
   * Same as the one-argument form, with the settings passed through to Nextpeer.initialize.
   */
  public static void initialize(String apiKey, NextpeerSettings settings) {
    _listener = new Listener();
    Nextpeer.initialize(getActivity(), apiKey, _listener, settings);
    Nextpeer.onStart();
  }

  public static String getNextpeerVersion() {
    return Nextpeer.getNextpeerVersion();
  }

  public static boolean isNextpeerInitialized() {
    return Nextpeer.isNextpeerInitialized();
  }

  public static void onStart() {
    Nextpeer.onStart();
  }

  public static void launch() {
    Nextpeer.launch();
  }

  public static NextpeerTournamentPlayer getCurrentPlayerDetails() {
    return Nextpeer.getCurrentPlayerDetails();
  }

  public static boolean isCurrentlyInTournament() {
    return Nextpeer.isCurrentlyInTournament();
  }

  public static void pushDataToOtherPlayers(byte[] buffer) {
    Nextpeer.pushDataToOtherPlayers(buffer);
  }

  public static void unreliablePushDataToOtherPlayers(byte[] buffer) {
    Nextpeer.unreliablePushDataToOtherPlayers(buffer);
  }

  public static void reportControlledTournamentOverWithScore(int playerScore) {
    Nextpeer.reportControlledTournamentOverWithScore(playerScore);
  }

  /**
   * Also empties the object map, as onTournamentEnd does, so stored ids from the forfeited
   * tournament no longer resolve.
   */
  public static void reportForfeitForCurrentTournament() {
    Nextpeer.reportForfeitForCurrentTournament();
    _listener.clearAllObjects();
  }

  public static void reportScoreForCurrentTournament(int playerScore) {
    Nextpeer.reportScoreForCurrentTournament(playerScore);
  }

  public static int timeLeftForTournament() {
    return Nextpeer.timeLeftForTournament();
  }

  public static void enableRankingDisplay(boolean enable) {
    Nextpeer.enableRankingDisplay(enable);
  }

  public static void registerToSynchronizedEvent(String eventName, int maxHits) {
    Nextpeer.registerToSynchronizedEvent(eventName, maxHits);
  }

  /**
   * Returns the last start data the listener saw, or null if no tournament has started since the
   * latest initialize.
   */
  public static NextpeerTournamentStartData getTournamentStartData() {
    return _listener.LastTournamentStartData;
  }

  /**
   * Returns the end data from the latest onTournamentEnd, or null before any tournament has ended
   * since initialize.
   */
  public static NextpeerTournamentEndData getTournamentResult() {
    return _listener.LastTournamentEndData;
  }

  /**
   * Frees one stored payload. Entries that are never removed this way stay until a tournament end
   * or forfeit clears the map, and an unknown id leaves the map unchanged.
   */
  public static void removeStoredObjectWithId(String id) {
    _listener.deleteObject(id);
  }

  /**
   * Returns null for an unknown id or for one already removed or cleared.
   */
  public static Object retrieveObjectWithId(String id) {
    return _listener.retrieveObject(id);
  }

  /**
   * Once the whitelist has any entry, onSupportsTournament ignores the blacklist; the list keeps
   * duplicates, and a single remove drops only one occurrence.
   */
  public static void addWhitelistTournament(String tournamentId) {
    _listener.WhitelistTournaments.add(tournamentId);
  }

  public static void removeWhitelistTournament(String tournamentId) {
    _listener.WhitelistTournaments.remove(tournamentId);
  }

  public static void clearTournamentWhitelist() {
    _listener.WhitelistTournaments.clear();
  }

  /**
   * Blacklist entries take effect only while the whitelist is empty.
   */
  public static void addBlacklistTournament(String tournamentId) {
    _listener.BlacklistTournaments.add(tournamentId);
  }

  public static void removeBlacklistTournament(String tournamentId) {
    _listener.BlacklistTournaments.remove(tournamentId);
  }

  public static void clearTournamentBlacklist() {
    _listener.BlacklistTournaments.clear();
  }

  /**
   * The recording controls below pass their arguments unchanged to the matching Nextpeer
   * requestRecordingControl methods.
   */
  public static void reportScoreModifier(String recordingId, int modifier) {
    Nextpeer.requestRecordingControlScoreModifier(recordingId, modifier);
  }

  public static void requestFastForwardRecording(String recordingId, int speed) {
    Nextpeer.requestRecordingControlFastForwardRecording(recordingId, speed);
  }

  public static void requestPauseRecording(String recordingId) {
    Nextpeer.requestRecordingControlPauseRecording(recordingId);
  }

  public static void requestResumeRecording(String recordingId) {
    Nextpeer.requestRecordingControlResumeRecording(recordingId);
  }

  public static void requestRewindRecording(String recordingId, int speed) {
    Nextpeer.requestRecordingControlRewindRecording(recordingId, speed);
  }

  public static void requestStopRecording(String recordingId) {
    Nextpeer.requestRecordingControlStopRecording(recordingId);
  }
}
