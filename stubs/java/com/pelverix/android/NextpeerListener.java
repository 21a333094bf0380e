package com.pelverix.android;

/**
 * Stand-in for the tournament SDK's listener base class: every callback is a no-op, and every
 * tournament is supported.
 */
public class NextpeerListener {
  public void onTournamentEnd(NextpeerTournamentEndData endData) {
  }

  public void onTournamentStart(NextpeerTournamentStartData startData) {
  }

  public void onNextpeerAppear() {
  }

  public void onNextpeerDisappear() {
  }

  public void onNextpeerReturnToGame() {
  }

  public void onReceiveTournamentCustomMessage(NextpeerTournamentCustomMessage message) {
  }

  public void onReceiveUnreliableTournamentCustomMessage(NextpeerTournamentCustomMessage message) {
  }

  public boolean onSupportsTournament(String tournamentId) {
    return true;
  }

  public void onReceiveTournamentStatus(NextpeerTournamentStatusInfo info) {
  }

  public void onReceiveSynchronizedEvent(String eventName, NextpeerSynchronizedEventFire fireReason) {
  }
}
