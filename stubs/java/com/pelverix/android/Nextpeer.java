/*
 * Queries give back what a caller has put in the public fields, so getCurrentPlayerDetails,
 * isCurrentlyInTournament and timeLeftForTournament return null, false and 0 until these are set.
 * isNextpeerSupported is always true. Once initialize runs, isNextpeerInitialized stays true. No
 * call here invokes the listener itself. The push calls record only the byte count, so a null
 * array throws.
 */
package com.pelverix.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the tournament SDK's static entry point (the real SDK can't be had). It keeps the
 * listener and its state, records each pass-through call in {@link #calls}, and hands the listener
 * out through {@link #getListener()} so a caller can fire its callbacks.
 */
public final class Nextpeer {
  /** One entry a call, e.g. "reportScoreForCurrentTournament:42". */
  public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
  public static NextpeerTournamentPlayer currentPlayer;
  public static boolean inTournament;
  public static int timeLeft;
  private static NextpeerListener listener;
  private static NextpeerSettings settings;
  private static boolean initialized;

  private Nextpeer() {
  }

  private static void record(String call) {
    calls.add(call);
  }

  public static NextpeerListener getListener() {
    return listener;
  }

  public static NextpeerSettings getSettings() {
    return settings;
  }

  public static boolean isNextpeerSupported() {
    return true;
  }

  public static void initialize(Context context, String apiKey, NextpeerListener listener) {
    initialize(context, apiKey, listener, null);
  }

  public static void initialize(Context context, String apiKey, NextpeerListener listener, NextpeerSettings settings) {
    Nextpeer.listener = listener;
    Nextpeer.settings = settings;
    initialized = true;
    record("initialize:" + apiKey);
  }

  public static void onStart() {
    record("onStart");
  }

  public static String getNextpeerVersion() {
    return "stand-in";
  }

  public static boolean isNextpeerInitialized() {
    return initialized;
  }

  public static void launch() {
    record("launch");
  }

  public static NextpeerTournamentPlayer getCurrentPlayerDetails() {
    return currentPlayer;
  }

  public static boolean isCurrentlyInTournament() {
    return inTournament;
  }

  public static void pushDataToOtherPlayers(byte[] data) {
    record("pushDataToOtherPlayers:" + data.length);
  }

  public static void unreliablePushDataToOtherPlayers(byte[] data) {
    record("unreliablePushDataToOtherPlayers:" + data.length);
  }

  public static void reportControlledTournamentOverWithScore(int score) {
    record("reportControlledTournamentOverWithScore:" + score);
  }

  public static void reportForfeitForCurrentTournament() {
    record("reportForfeitForCurrentTournament");
  }

  public static void reportScoreForCurrentTournament(int score) {
    record("reportScoreForCurrentTournament:" + score);
  }

  public static int timeLeftForTournament() {
    return timeLeft;
  }

  public static void enableRankingDisplay(boolean enable) {
    record("enableRankingDisplay:" + enable);
  }

  public static void registerToSynchronizedEvent(String eventName, int maxHits) {
    record("registerToSynchronizedEvent:" + eventName + ":" + maxHits);
  }

  public static void requestRecordingControlScoreModifier(String recordingId, int modifier) {
    record("requestRecordingControlScoreModifier:" + recordingId + ":" + modifier);
  }

  public static void requestRecordingControlFastForwardRecording(String recordingId, int speed) {
    record("requestRecordingControlFastForwardRecording:" + recordingId + ":" + speed);
  }

  public static void requestRecordingControlPauseRecording(String recordingId) {
    record("requestRecordingControlPauseRecording:" + recordingId);
  }

  public static void requestRecordingControlResumeRecording(String recordingId) {
    record("requestRecordingControlResumeRecording:" + recordingId);
  }

  public static void requestRecordingControlRewindRecording(String recordingId, int speed) {
    record("requestRecordingControlRewindRecording:" + recordingId + ":" + speed);
  }

  public static void requestRecordingControlStopRecording(String recordingId) {
    record("requestRecordingControlStopRecording:" + recordingId);
  }
}
