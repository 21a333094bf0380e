package com.pelverix.android;

/** Stand-in for the tournament SDK's reason a synchronized event fired. */
public enum NextpeerSynchronizedEventFire {
  ALL_REACHED, TIMEOUT
}
