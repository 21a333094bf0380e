/*
 * Memoizes two Google Play services lookups per instance: whether the services are available, and
 * the advertising ID info. Both methods are synchronized, so the first successful result is stored
 * and later calls return it without asking Play services again.
 */
package com.quaderia.sdk.internal.utils.playservices;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

final class AdvertisingIdCache {
   private AdvertisingIdClient.Info advertisingInfo = null;
   private Boolean playServicesAvailable = null;
   
   public final synchronized boolean isGooglePlayServicesAvailable(Context context) {
      try {
         // The result is cached only when the check completes; if it throws, the field stays null
         // and the next call retries.
         if (this.playServicesAvailable == null) {
            this.playServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0;
         }
      } catch (NullPointerException e) {
         return false;
      } catch (SecurityException e) {
         return true;
      }
      return this.playServicesAvailable;
   }
   
   public final synchronized AdvertisingIdClient.Info fetchAdvertisingInfo(Context context) throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, IOException {      
      if (this.advertisingInfo == null) {
            try {
            // Runtime failures become the method's declared checked exceptions, and nothing is
            // cached, so a later call retries.
            this.advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
         } catch (NullPointerException e) {
         throw new GooglePlayServicesNotAvailableException(8);
         } catch (SecurityException e) {
         throw new IOException("Broken google play services due to READ_GSERVICES exception");
         }
      }

      return this.advertisingInfo;
   }
}
