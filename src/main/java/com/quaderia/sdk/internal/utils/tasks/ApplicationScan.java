package com.quaderia.sdk.internal.utils.tasks;

import android.content.Context;

import timber.log.Timber;

/**
 * The application scan that an app_start answer asks for with its signature. This SDK build
 * carries no scanner, so the request is only logged.
 */
public final class ApplicationScan implements Runnable {
   final Context context;
   final String signature;
   final boolean test;

   public ApplicationScan(Context context, String signature, boolean test) {
      this.context = context;
      this.signature = signature;
      this.test = test;
   }

   /**
    * Only writes an info log line; nothing is scanned, and the task returns at once whatever the
    * signature or test flag.
    */
   public final void run() {
      Timber.i("Application scan requested, not available in this build.");
   }
}
