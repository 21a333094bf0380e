package com.quaderia.sdk.internal.Flipendo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quaderia.sdk.SDKNotInitializedException;
import com.quaderia.sdk.internal.Erecto;
import com.quaderia.sdk.internal.Flipendo.Alohomora.Alohomora;
import com.quaderia.sdk.internal.Oppugno;
import com.quaderia.sdk.internal.Pack;
import com.quaderia.sdk.internal.Reducio;
import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Ennervate {
    static volatile Alohomora instance = new Orchideous();
    static AtomicBoolean initializing = new AtomicBoolean(false);
    static Erecto oppugnoSource = new Erecto();

    /**
     * Runs after InitTask gets an Oppugno, ends with finishInit, which replays queued calls.
     */
    static void onInitialized(Oppugno oppugno) {
        com.quaderia.sdk.internal.Incendio.Alohomora()
                .post(new com.quaderia.sdk.internal.events.InitEvents.Initialized(oppugno));
        Pack pack = Pack.Alohomora();
        SharedPreferences preferences = Reducio.Alohomora(pack.Alohomora_4);
        boolean flushCache = preferences.getBoolean("cache_flush", false);
        boolean cacheBreakpoints = preferences.getBoolean("cache_breakpoints", true);
        // A cache flush forces cacheBreakpoints on, so the expiry sweep below is skipped.
        if (flushCache) {
            com.quaderia.sdk.internal.utils.Tergeo.Flipendo.Alohomora()
                    .Alohomora(new com.quaderia.sdk.internal.utils.Tergeo.Orchideous(pack.Alohomora_4));
            cacheBreakpoints = true;
        }
        if (pack.Incendio_2) {
            com.quaderia.sdk.internal.promo.Alohomora.Alohomora();
            if (!cacheBreakpoints) {
                Context context = pack.Alohomora_4;
                // Sweeping needs at least one stored breakpoint file and a "_default" entry;
                // otherwise Flipendo_3 gets null.
                if (com.quaderia.sdk.internal.promo.Alohomora.Alohomora(context).list().length != 0
                        && com.quaderia.sdk.internal.promo.Alohomora.Tergeo(context, "_default")) {
                    // Drop stored breakpoints that are unreadable or expired and report them
                    String[] names = com.quaderia.sdk.internal.promo.Alohomora.Alohomora(context).list();
                    List<String> removed = new ArrayList<String>();
                    for (String name : names) {
                        BreakpointSettings settings = com.quaderia.sdk.internal.promo.Alohomora.Orchideous(context, name);
                        // A null settings means the file could not be read; Tergeo is compared as
                        // a time in milliseconds.
                        if (settings == null || System.currentTimeMillis() > settings.cacheExpiration) {
                            new File(com.quaderia.sdk.internal.promo.Alohomora.Alohomora(context), name).delete();
                            removed.add(name);
                        }
                    }
                    if (removed.size() > 0) {
                        // Each removed name maps to 1.
                        Map hashMap = new HashMap();
                        for (String name : removed) {
                            hashMap.put(name, Integer.valueOf(1));
                        }
                        pack.Flipendo_3.Alohomora(pack.Alohomora_4, hashMap);
                    }
                } else {
                    pack.Flipendo_3.Alohomora(pack.Alohomora_4, null);
                }
            } else {
                pack.Flipendo_3.Alohomora(pack.Alohomora_4, null);
            }
        }
        finishInit();
    }

    /**
     * Resets state first so a later call can retry, then posts the two failure events.
     */
    static void onInitFailed() {
        reset();
        com.quaderia.sdk.internal.Incendio.Alohomora()
                .post(new com.quaderia.sdk.internal.events.InitEvents.SessionFailed());
        com.quaderia.sdk.internal.Incendio.Alohomora()
                .post(new com.quaderia.sdk.internal.events.InitEvents.InitFailed());
    }

    /**
     * After a finished init the bridge is replaced with a fresh queue; before that, pending queued
     * calls are discarded instead.
     */
    static synchronized void reset() {
        initializing.set(false);
        if (instance instanceof Alohomora_2) {
            instance = new Orchideous();
        } else {
            Orchideous.Orchideous();
        }
    }

    public static Alohomora Alohomora(Context context) {
        // Starts init from the stored orgId only when not yet initialized and no init is under
        // way; the overload it calls claims the flag.
        if (!(instance instanceof Alohomora_2) && !initializing.get()) {
            SharedPreferences preferences = Reducio.Alohomora(context);
            // Passes false, so listeners are not notified when re-initializing from stored values.
            return Alohomora(context, preferences.getString("orgId", ""), preferences.getString("framework", ""), false);
        }
        return instance;
    }

    public static synchronized Alohomora Alohomora(Context context, String appHandle, String appSecret, String framework) {
        Alohomora result;
        synchronized (Ennervate.class) {
            // Both handle and secret are required; reset clears the initializing flag so the
            // exception does not leave init stuck.
            if (TextUtils.isEmpty(appHandle) || TextUtils.isEmpty(appSecret)) {
                reset();
                throw new SDKNotInitializedException("You must supply an organization ID or alternatively an app handle and secret!");
            }
            // Legacy credentials are folded into one orgId, e.g. handle "a", secret "b" gives
            // "legacy_a_b".
            result = Alohomora(context, "legacy_" + appHandle + "_" + appSecret, framework, true);
        }
        return result;
    }

    public static synchronized Alohomora Alohomora(Context context, String orgId, String framework, boolean notifyListeners) {
        // A second caller while init runs gets the queuing bridge, whose calls replay once init
        // finishes.
        if (initializing.getAndSet(true)) {
            return instance;
        }
        Pack.Alohomora().Alohomora_4 = context.getApplicationContext();
        // Any framework other than unity, corona or air is stored as "native", including null.
        if (!"unity".equals(framework) && !"corona".equals(framework) && !"air".equals(framework)) {
            framework = "native";
        }
        if (TextUtils.isEmpty(orgId)) {
            reset();
            throw new SDKNotInitializedException("You must supply an organization ID or alternatively an app handle and secret!");
        }
        // Saved so the one-argument overload can re-initialize later from preferences.
        Reducio.Alohomora(context).edit().putString("orgId", orgId).putString("framework", framework).apply();
        // Already initialized: no new InitTask; the flag is cleared here since finishInit will not
        // run.
        if (instance instanceof Alohomora_2) {
            if (notifyListeners) {
                com.quaderia.sdk.internal.Incendio.Alohomora()
                        .post(new com.quaderia.sdk.internal.events.InitEvents.Initialized(oppugnoSource.Alohomora()));
            }
            initializing.set(false);
            return instance;
        }
        com.quaderia.sdk.internal.utils.Tergeo.Flipendo.Alohomora().Alohomora(new InitTask(context, orgId, framework));
        return instance;
    }

    // Replays the calls queued before initialization and switches to direct calls
    static synchronized void finishInit() {
        initializing.set(false);
        Orchideous.Alohomora();
        instance = new Alohomora_2();
    }

    public static boolean Alohomora() {
        return instance instanceof Alohomora_2;
    }

    public static Erecto Orchideous() {
        return oppugnoSource;
    }
}
