/*
 * Runs SDK start-up for a context, org id and framework. It reads the app's version code, then
 * checks in turn for advertising-id support, the INTERNET and ACCESS_NETWORK_STATE permissions,
 * and a declared PromotionActivity. A failed check logs its message, posts InitFailed and resets
 * Initializer state. Once every check passes, it creates the session, backend URLs, image loader
 * and native library. It then reads Initializer.sessionManager and reports to
 * Initializer.onInitialized or onInitFailed.
 */
package com.quaderia.sdk.internal.init;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.quaderia.sdk.SDKNotInitializedException;
import timber.log.Timber;
import com.quaderia.sdk.internal.Session;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.InitEvents;
import com.quaderia.sdk.internal.utils.NativeUtils;
import com.quaderia.sdk.internal.utils.BackendUrls;
import com.quaderia.sdk.internal.utils.SdkSession;
import com.quaderia.sdk.internal.utils.RootDetector;
import com.quaderia.sdk.internal.utils.ImageLoaderInit;

/**
 * Checks the host app setup, then runs setup steps and reports success or failure through
 * Initializer.
 */
final class InitTask implements Runnable {
    final Context context;
    final String orgId;
    final String framework;

    InitTask(Context context, String orgId, String framework) {
        this.context = context;
        this.orgId = orgId;
        this.framework = framework;
    }

    public final void run() {
        // Stays -1 if the package lookup below fails, and that value then goes into
        // SdkSession.create.
        int versionCode = -1;
        try {
            versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The checks run in order and the first one that fails throws, so only that check's
        // message is logged.
        try {
            // Verify the host app is set up as the SDK requires
            if (!RootDetector.isAdvertisingIdAvailable()) {
                throw new SDKNotInitializedException("Application does not have Google Play Services 4.0.30 or newer integrated. You MUST integrate Google Play Services 4.0.30 or newer for Xplode SDK to work correctly!");
            }
            // checkCallingOrSelfPermission returns PERMISSION_GRANTED only when the permission is
            // held, so any other result fails init.
            if (this.context.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
                throw new SDKNotInitializedException("Application does not have android.permission.INTERNET permission. You must add <uses-permission android:name=\"android.permission.INTERNET\" /> to your AndroidManifest.xml!");
            }
            if (this.context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
                throw new SDKNotInitializedException("Application does not have android.permission.ACCESS_NETWORK_STATE permission. You must add <uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\" /> to your AndroidManifest.xml!");
            }
            try {
                // GET_ACTIVITIES asks for the activities list; a missing package skips this check instead
                // of failing.
                ActivityInfo[] activities = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                boolean found = false;
                for (ActivityInfo activity : activities) {
                    // The match is on the exact fully qualified class name, so an activity
                    // declared under any other name does not count.
                    if (activity.name.equals("com.quaderia.sdk.promotion.PromotionActivity")) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new SDKNotInitializedException("Application does not have Xplode promotion activity defined! You must add <activity android:name=\"com.quaderia.sdk.promotion.PromotionActivity\" android:theme=\"@android:style/Theme.Translucent.NoTitleBar\"/> to your AndroidManifest.xml!");
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        } catch (SDKNotInitializedException e2) {
            // This failure path logs the message between banner lines, posts InitFailed, swaps in
            // a fresh QueuedSdkApi and clears the initializing flag. It returns before any setup
            // step runs and does not go through Initializer.onInitFailed.
            Timber.e("============ XPLODE CONFIGURATION ERROR  ============");
            Timber.e(e2.getMessage());
            Timber.e("=====================================================");
            EventBusHolder.getBus().post(new InitEvents.InitFailed());
            Initializer.api = new QueuedSdkApi();
            Initializer.initializing.set(false);
            return;
        }
        // Setup is reached only after every check passed, and versionCode may still be -1 here.
        SdkSession.create(this.context, this.orgId, versionCode, this.framework);
        BackendUrls.load(this.context);
        ImageLoaderInit.start(this.context);
        NativeUtils.extractLibrary(this.context);
        // A null result means setup did not produce a Session, which counts as failure.
        Session session = Initializer.sessionManager.getSession();
        if (session != null) {
            Initializer.onInitialized(session);
        } else {
            Initializer.onInitFailed();
        }
    }
}
