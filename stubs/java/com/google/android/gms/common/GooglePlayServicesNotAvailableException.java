package com.google.android.gms.common;

/** Stand-in for Play services' exception: services are missing, with their error code. */
public final class GooglePlayServicesNotAvailableException extends Exception {
  public final int errorCode;

  public GooglePlayServicesNotAvailableException(int errorCode) {
    this.errorCode = errorCode;
  }
}
