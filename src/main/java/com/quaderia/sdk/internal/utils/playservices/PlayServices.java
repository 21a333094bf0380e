/*
 * Static wrappers over Google Play services for the advertising ID, the limit-ad-tracking flag and
 * GCM registration and message types. The advertising calls first ask the shared idCache whether
 * Play services is available, then fetch the advertising info through it, and turn failures into
 * fixed marker strings or a false flag. In getAdvertisingId, a VerifyError or
 * IllegalStateException from the fetch is rethrown as a RuntimeException or IllegalStateException
 * carrying setup instructions.
 */
package com.quaderia.sdk.internal.utils.playservices;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import timber.log.Timber;

public final class PlayServices {
   static AdvertisingIdCache idCache = new AdvertisingIdCache();
   
   public static boolean isAvailable(Context context) {
      return idCache.isGooglePlayServicesAvailable(context);
   }
   
   public static String getAdvertisingId(Context context) {
      // This default is kept only when the fetch throws IOException, whose catch below is empty.
      // Unavailable services and repairable or not-available Play services errors give
      // ADVERTISING_ID_NOT_AVAILABLE instead.
      String string = "ADVERTISING_ID_IO_ERROR";
      if (!idCache.isGooglePlayServicesAvailable(context))
         string = "ADVERTISING_ID_NOT_AVAILABLE";
      else
         try {
           Timber.d("Requesting AdvertisingIdClient.Info...");
           AdvertisingIdClient.Info info = idCache.fetchAdvertisingInfo(context);
           Timber.d("AdInfo id " + info.getId());
            string = info.getId();
         } catch (VerifyError jte) {
         throw new RuntimeException("Application does not have Google Play Services 4.0.30 or newer integrated. You MUST integrate Google Play Services 4.0.30 or newer for Xplode SDK to work correctly!");
      } catch (IllegalStateException ise) {
      Timber.d("Failed to get advertiser ID: " + ise.getMessage());
      throw new IllegalStateException("A required meta-data tag in your app's AndroidManifest.xml does not exist.  You must have the following declaration within the <application> element:     <meta-data android:name=\"com.google.android.gms.version\" android:value=\"4030500\" />\n");
      } catch (IOException ioe) {
      }
      catch (GooglePlayServicesRepairableException grpe) {
            string = "ADVERTISING_ID_NOT_AVAILABLE";
      } catch (GooglePlayServicesNotAvailableException gpe) {
            Timber.d("Google play services not available: " + GooglePlayServicesUtil.getErrorString(gpe.errorCode));
            string = "ADVERTISING_ID_NOT_AVAILABLE";
      }
      
      return string;
   }
   
   public static boolean isTrackingEnabled(Context context) {
      // Tracking counts as disabled when the advertising info can't be read
      boolean bool = false;
      if (idCache.isGooglePlayServicesAvailable(context)) {
         try {
            // True only when the info reports limit ad tracking off. An IllegalStateException from
            // the fetch is not caught here and reaches the caller.
            bool = !idCache.fetchAdvertisingInfo(context).isLimitAdTrackingEnabled();
         } catch (VerifyError e2) {
         } catch (GooglePlayServicesRepairableException e) {
         } catch (IOException ioe) {
         } catch (GooglePlayServicesNotAvailableException e) {
         }
      }
      return bool;
   }
   
   public static String registerGcm(Context context, String senderId) throws IOException {
      GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
      // Returns the registration ID from GCM for this sender; failures arrive as the declared
      // IOException.
      return gcm.register(senderId);
   }
   
   public static String getGcmMessageType(Context context, Intent intent) {
      GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
      return gcm.getMessageType(intent);
   }
}
