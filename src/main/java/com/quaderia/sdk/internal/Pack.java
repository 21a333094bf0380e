package com.quaderia.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.SDKNotInitializedException;
import com.nostra13.universalimageloader.utils.L;
import com.quaderia.sdk.internal.Flipendo.Alohomora.Alohomora;
import com.quaderia.sdk.internal.promo.Levicorpus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Pack implements Alohomora {

    private static volatile Pack instance;
    public XplodeListenerRelay Tergeo = new XplodeListenerRelay();
    public com.quaderia.sdk.internal.promo.Flipendo Flipendo_3 = new com.quaderia.sdk.internal.promo.Flipendo();
    public com.quaderia.sdk.internal.Ennervate.Levicorpus.Oppugno Levicorpus = new com.quaderia.sdk.internal.Ennervate.Levicorpus.Oppugno();
    public com.quaderia.sdk.internal.Prior_Incantato.GcmRegistrationListener Prior_Incantato = new com.quaderia.sdk.internal.Prior_Incantato.GcmRegistrationListener();
    public Context Alohomora_4;
    public com.quaderia.sdk.internal.utils.Mobilicorpus Ennervate = new com.quaderia.sdk.internal.utils.Mobilicorpus();
    public String Orchideous;
    public boolean Incarcerous = false;
    public boolean Incendio_2 = true;

    public Map Reducio = new HashMap();

    public int Silencio = 0;

    static {

        timber.log.Timber.plant(
                new com.quaderia.sdk.internal.utils.Pack.XplodeLogger());
        L.disableLogging();

        com.quaderia.sdk.internal.utils.Incarcerous handler = new com.quaderia.sdk.internal.utils.Incarcerous();
        handler.Alohomora = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler.Orchideous);
    }

    /**
     * Lazily creates the single shared instance with double-checked locking; the volatile field
     * makes the fully built object visible to other threads.
     */
    public static Pack Alohomora() {
        if (instance == null) {
            synchronized (Pack.class) {
                if (instance == null) {
                    instance = new Pack();
                    // Tracks whether a promotion is open (promotionOpen/promotionClose).
                    Incendio.Alohomora().register(instance);
                }
            }
        }
        return instance;
    }

    public final void Alohomora(String appId, boolean test) {
        com.quaderia.sdk.internal.utils.Tergeo.Flipendo.Alohomora().Alohomora(
                new com.quaderia.sdk.internal.utils.Tergeo.Alohomora(this.Alohomora_4, appId, test));
    }

    @Override
    public final void Alohomora(Activity activity, String breakpointName) {

        // An empty or null name falls back to "_default" before validation, so it never reports an
        // invalid-name failure.
        final String breakpoint = TextUtils.isEmpty(breakpointName) ? "_default" : breakpointName;

        // Activity is checked after defaulting the name but before validating it, so a null
        // activity throws even for an invalid name.
        if (activity == null) {
            throw new IllegalArgumentException("Activity argument must not be null!");
        }

        // Invalid names are logged and reported as a failure event instead of throwing; nothing is
        // queued.
        if (!com.quaderia.sdk.internal.promo.Flipendo.Alohomora(breakpoint)) {
            timber.log.Timber.w(
                    "Tried to show promotion for invalid breakpoint name: " + breakpoint);
            Incendio.Alohomora().post(
                    new com.quaderia.sdk.internal.events.BusEvents.PresentFailed(breakpoint,
                            PromotionPresentFailedReason.INVALID_CHARACTERS));
            return;
        }

        // The actual presentation runs on the task executor, not on the caller's thread.
        com.quaderia.sdk.internal.utils.Tergeo.Flipendo.Alohomora().Alohomora(
                new Levicorpus(this.Flipendo_3, breakpoint, activity));
    }

    public static void Orchideous() {
        Incendio.Alohomora().post(new com.quaderia.sdk.internal.events.BusEvents.DismissPromotion());

    }

    @Override
    public final void Alohomora(Activity activity, String breakpointName,
                                boolean debug, int width) {

        // Unlike the single-promotion path, the name is not defaulted here, and validation comes
        // before the null-activity check, so an invalid name with a null activity returns without
        // throwing.
        if (!com.quaderia.sdk.internal.promo.Flipendo.Alohomora(breakpointName)) {
            timber.log.Timber.i(
                    "Tried to setup promotion dock for invalid breakpoint name: "
                    + breakpointName);
            Incendio.Alohomora().post(
                    new com.quaderia.sdk.internal.events.BusEvents.PresentFailed(breakpointName,
                            PromotionPresentFailedReason.INVALID_CHARACTERS));
            return;
        }

        if (activity == null) {
            throw new IllegalArgumentException("Activity argument must not be null!");
        }

        com.quaderia.sdk.internal.utils.Tergeo.Flipendo.Alohomora().Orchideous(new PromotionSetupTask(
                this, breakpointName, activity, debug, width));
    }

    @Override
    public final void Alohomora(Activity activity, int position) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity argument must not be null!");
        }

        com.quaderia.sdk.internal.utils.Tergeo.Flipendo.Alohomora().Orchideous(new ActivityPauseTask(
                this, activity, position
                ));
    }

    /**
     * Throws SDKNotInitializedException rather than returning null, so callers need not null-check
     * the context.
     */
    public final Context Tergeo() {
        if (this.Alohomora_4 == null) {
            throw new SDKNotInitializedException(
                    "Application context is null!");
        }

        return this.Alohomora_4;
    }

    /**
     * Event subscriber: tracks whether a promotion is currently open.
     */
    @com.squareup.otto.Subscribe
    public void promotionOpen(com.quaderia.sdk.internal.events.BusEvents.PromotionWillOpen event) {
        this.Incarcerous = true;
    }

    @com.squareup.otto.Subscribe
    public void promotionClose(com.quaderia.sdk.internal.events.BusEvents.PromotionDidClose event) {
        this.Incarcerous = false;
    }

    // True only when there are flags and every one of them is false
    public final boolean Flipendo() {

        if (!this.Reducio.isEmpty()) {
            Iterator it = this.Reducio.values().iterator();
            while (it.hasNext()) {
                // Unboxes each value; a null entry would throw NullPointerException.
                if ((Boolean) it.next()) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public final void Alohomora(String json) {
        // Does nothing but log if analytics has not been set up.
        if (!com.quaderia.sdk.internal.Alohomora.Orchideous_2.Alohomora()) {
            timber.log.Timber.d(
                    "Tried to access uninitialized analytics.");
            return;
        }

        try {
            JSONObject obj = new JSONObject(json);
            // purchaseTime is read as a string and parsed; a non-numeric value throws
            // NumberFormatException, which the JSONException handler below does not catch.
            long purchaseTime = Long.parseLong(obj.getString("purchaseTime"));
            Map parameters = new HashMap();
            parameters.put("transactionID", obj.getString("orderId"));
            parameters.put("date", com.quaderia.sdk.internal.utils.Protego.Alohomora(purchaseTime));
            parameters.put("productID", obj.getString("productId"));
            com.quaderia.sdk.internal.Alohomora.Orchideous_2.Orchideous()
                    .Alohomora("__/store/purchase/finished", parameters, true);
        } catch (JSONException e) {
            timber.log.Timber.d(e,
                    "Error parsing in-app purchase JSON.");
        }
    }
}
