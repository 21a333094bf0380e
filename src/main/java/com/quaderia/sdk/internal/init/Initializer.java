/*
 * Drives SDK start-up and decides whether public calls are queued or made directly. The api field
 * starts as a QueuedSdkApi. initialize stores the org ID and framework and hands InitTask to the
 * TaskExecutor. Once a session exists, onInitialized may preload breakpoints, then finishInit
 * replays the queue and installs a DirectSdkApi. On failure, onInitFailed resets the flag and
 * queue and posts the failure events.
 */
package com.quaderia.sdk.internal.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quaderia.sdk.SDKNotInitializedException;
import com.quaderia.sdk.internal.SessionManager;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.init.api.SdkApi;
import com.quaderia.sdk.internal.Session;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.events.InitEvents;
import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;
import com.quaderia.sdk.internal.promo.BreakpointStore;
import com.quaderia.sdk.internal.utils.tasks.CacheFlushTask;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Initializer {
    /**
     * Volatile so getApi and isInitialized, which are not synchronized, see the swap made by
     * finishInit or reset.
     */
    static volatile SdkApi api = new QueuedSdkApi();
    /**
     * While set, further initialize calls only return api; finishInit, reset and the
     * already-initialized path clear it.
     */
    static AtomicBoolean initializing = new AtomicBoolean(false);
    static SessionManager sessionManager = new SessionManager();

    /**
     * Runs after InitTask gets a Session, ends with finishInit, which replays queued calls.
     */
    static void onInitialized(Session session) {
        // Posted before preloading and before finishInit, so subscribers hear of the session while
        // calls are still queued.
        EventBusHolder.getBus()
                .post(new InitEvents.Initialized(session));
        XplodeCore core = XplodeCore.getInstance();
        SharedPreferences preferences = SdkPreferences.get(core.context);
        // cache_flush defaults to false and cache_breakpoints to true, so with no stored
        // preferences a full load is chosen when preloading is on.
        boolean flushCache = preferences.getBoolean("cache_flush", false);
        boolean cacheBreakpoints = preferences.getBoolean("cache_breakpoints", true);
        if (flushCache) {
            TaskExecutor.getInstance()
                    .execute(new CacheFlushTask(core.context));
            // A flush forces the full-load branch below instead of sweeping stored breakpoint
            // files.
            cacheBreakpoints = true;
        }
        // Without preloadOnLaunch nothing is loaded here and control goes straight to finishInit.
        if (core.preloadOnLaunch) {
            if (!cacheBreakpoints) {
                Context context = core.context;
                // Sweeping needs at least one stored breakpoint file and a "_default" entry;
                // otherwise the promotion manager gets null.
                if (BreakpointStore.getDirectory(context).list().length != 0
                        && BreakpointStore.hasPromotion(context, "_default")) {
                    // Drop stored breakpoints that are unreadable or expired and report them
                    String[] names = BreakpointStore.getDirectory(context).list();
                    List<String> removed = new ArrayList<String>();
                    for (String name : names) {
                        BreakpointSettings settings = BreakpointStore.loadSettings(context, name);
                        // A null settings means the file could not be read; cacheExpiration is compared
                        // as a time in milliseconds.
                        if (settings == null || System.currentTimeMillis() > settings.cacheExpiration) {
                            // Example: a file whose cacheExpiration lies 1000 ms in the past is
                            // deleted and its name kept for reload.
                            new File(BreakpointStore.getDirectory(context), name).delete();
                            removed.add(name);
                        }
                    }
                    // If every stored breakpoint is readable and unexpired, nothing is reloaded.
                    if (removed.size() > 0) {
                        Map hashMap = new HashMap();
                        for (String name : removed) {
                            // Each removed name maps to 1 in the map handed to loadBreakpoints.
                            hashMap.put(name, Integer.valueOf(1));
                        }
                        core.promotionManager.loadBreakpoints(core.context, hashMap);
                    }
                } else {
                    // No stored files or no "_default" entry means every breakpoint is loaded.
                    core.promotionManager.loadBreakpoints(core.context, null);
                }
            } else {
                core.promotionManager.loadBreakpoints(core.context, null);
            }
        }
        finishInit();
    }

    /**
     * reset runs first, so the flag is cleared and queued calls are dropped before SessionFailed
     * and then InitFailed are posted.
     */
    static void onInitFailed() {
        reset();
        EventBusHolder.getBus()
                .post(new InitEvents.SessionFailed());
        EventBusHolder.getBus()
                .post(new InitEvents.InitFailed());
    }

    static synchronized void reset() {
        initializing.set(false);
        // The queue is static, so the new QueuedSdkApi shares it; when api is already queuing, its
        // pending calls are discarded.
        if (api instanceof DirectSdkApi) {
            api = new QueuedSdkApi();
        } else {
            QueuedSdkApi.clear();
        }
    }

    public static SdkApi getApi(Context context) {
        // Starts init from the stored orgId only when not yet initialized and no init is under
        // way; the overload it calls claims the flag.
        if (!(api instanceof DirectSdkApi) && !initializing.get()) {
            // An empty stored orgId makes the call below reset and throw
            // SDKNotInitializedException.
            SharedPreferences preferences = SdkPreferences.get(context);
            return initialize(context, preferences.getString("orgId", ""), preferences.getString("framework", ""), false);
        }
        return api;
    }

    /**
     * Folds legacy credentials into one orgId; for example, handle "h" and secret "s" give
     * "legacy_h_s". An empty handle or secret resets and throws.
     */
    public static synchronized SdkApi initialize(Context context, String appHandle, String appSecret, String framework) {
        SdkApi result;
        synchronized (Initializer.class) {
            if (TextUtils.isEmpty(appHandle) || TextUtils.isEmpty(appSecret)) {
                reset();
                throw new SDKNotInitializedException("You must supply an organization ID or alternatively an app handle and secret!");
            }
            result = initialize(context, "legacy_" + appHandle + "_" + appSecret, framework, true);
        }
        return result;
    }

    public static synchronized SdkApi initialize(Context context, String orgId, String framework, boolean notifyListeners) {
        // getAndSet claims the flag atomically; a caller finding it already set gets the current
        // api and nothing else happens.
        if (initializing.getAndSet(true)) {
            return api;
        }
        XplodeCore.getInstance().context = context.getApplicationContext();
        // Any framework other than unity, corona or air, including null or empty, becomes
        // "native".
        if (!"unity".equals(framework) && !"corona".equals(framework) && !"air".equals(framework)) {
            framework = "native";
        }
        if (TextUtils.isEmpty(orgId)) {
            reset();
            throw new SDKNotInitializedException("You must supply an organization ID or alternatively an app handle and secret!");
        }
        // Stored before the initialized check, so getApi can later restart init from preferences
        // alone.
        SdkPreferences.get(context).edit().putString("orgId", orgId).putString("framework", framework).apply();
        if (api instanceof DirectSdkApi) {
            if (notifyListeners) {
                EventBusHolder.getBus()
                        .post(new InitEvents.Initialized(sessionManager.getSession()));
            }
            initializing.set(false);
            return api;
        }
        // The queuing api is returned at once; calls made on it wait until finishInit.
        TaskExecutor.getInstance().execute(new InitTask(context, orgId, framework));
        return api;
    }

    // Replays the calls queued before initialization and switches to direct calls
    static synchronized void finishInit() {
        initializing.set(false);
        // Queued calls run on this thread in the order made, and DirectSdkApi is installed only
        // after all of them return.
        QueuedSdkApi.replay();
        api = new DirectSdkApi();
    }

    public static boolean isInitialized() {
        return api instanceof DirectSdkApi;
    }

    public static SessionManager getSessionManager() {
        return sessionManager;
    }
}
