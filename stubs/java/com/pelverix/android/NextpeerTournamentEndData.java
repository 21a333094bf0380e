package com.pelverix.android;

/** Stand-in for the tournament SDK's data class of this name; Java code only passes it through. */
public class NextpeerTournamentEndData {
}
