/*
 * Central singleton of the SDK that checks public calls and hands the work to tasks. Promotions go
 * to PresentBreakpointTask on the task executor, dock setup and showing run on the main thread,
 * and purchases become a system analytics event through EventCollector. It holds shared state that
 * other classes read, such as the application context, the dock registry and whether a promotion
 * is open, which it tracks from bus events. Loading the class installs the logger and a default
 * crash handler before any instance exists.
 */
package com.quaderia.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.SDKNotInitializedException;
import com.nostra13.universalimageloader.utils.L;
import com.quaderia.sdk.internal.init.api.SdkApi;
import com.quaderia.sdk.internal.Alohomora.EventCollector;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.promo.PresentBreakpointTask;
import com.quaderia.sdk.internal.promo.PromotionManager;
import com.quaderia.sdk.internal.push.GcmRegistrationListener;
import com.quaderia.sdk.internal.ui.dock.PromotionDocks;
import com.quaderia.sdk.internal.utils.CrashHandlers;
import com.quaderia.sdk.internal.utils.Logging;
import com.quaderia.sdk.internal.utils.SdkSettings;
import com.quaderia.sdk.internal.utils.StringUtils;
import com.quaderia.sdk.internal.utils.tasks.ApplicationScan;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class XplodeCore implements SdkApi {

    /**
     * Created lazily in getInstance with double-checked locking, and volatile so other threads see
     * the fully built instance.
     */
    private static volatile XplodeCore instance;
    public XplodeListenerRelay listenerRelay = new XplodeListenerRelay();
    public PromotionManager promotionManager = new PromotionManager();
    public PromotionDocks docks = new PromotionDocks();
    public GcmRegistrationListener gcmListener = new GcmRegistrationListener();
    /**
     * Null until it is set from outside. getContext throws while it is null, but Orchideous reads
     * the field directly and handles null.
     */
    public Context context;
    public SdkSettings settings = new SdkSettings();
    public String pendingPromotion;
    public boolean promotionIsOpen = false;
    public boolean preloadOnLaunch = true;

    /**
     * Per-activity flags read by allActivitiesPaused. The values must be Boolean, as the cast
     * there requires.
     */
    public Map activeActivities = new HashMap();

    public int promotionOrientation = 0;

    static {

        Timber.plant(
                new Logging.XplodeLogger());
        L.disableLogging();

        CrashHandlers handler = new CrashHandlers();
        handler.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler.handler);
    }

    public static XplodeCore getInstance() {
        if (instance == null) {
            synchronized (XplodeCore.class) {
                if (instance == null) {
                    instance = new XplodeCore();
                    // Tracks whether a promotion is open (promotionOpen/promotionClose).
                    EventBusHolder.getBus().register(instance);
                }
            }
        }
        return instance;
    }

    public final void startApplicationScan(String appId, boolean test) {
        TaskExecutor.getInstance().execute(
                new ApplicationScan(this.context, appId, test));
    }

    @Override
    public final void showPromotion(Activity activity, String breakpointName) {

        // An empty or null name falls back to "_default", so the check below validates the
        // fallback and not the caller's input.
        final String breakpoint = TextUtils.isEmpty(breakpointName) ? "_default" : breakpointName;

        if (activity == null) {
            throw new IllegalArgumentException("Activity argument must not be null!");
        }

        if (!PromotionManager.isValidBreakpointName(breakpoint)) {
            Timber.w(
                    "Tried to show promotion for invalid breakpoint name: " + breakpoint);
            // An invalid name is reported on the bus as PresentFailed with INVALID_CHARACTERS
            // instead of being thrown.
            EventBusHolder.getBus().post(
                    new BusEvents.PresentFailed(breakpoint,
                            PromotionPresentFailedReason.INVALID_CHARACTERS));
            return;
        }

        TaskExecutor.getInstance().execute(
                new PresentBreakpointTask(this.promotionManager, breakpoint, activity));
    }

    public static void dismissPromotion() {
        EventBusHolder.getBus().post(new BusEvents.DismissPromotion());

    }

    @Override
    public final void setupPromotionDock(Activity activity, String breakpointName,
                                boolean show, int position) {

        // Unlike showPromotion, there is no "_default" fallback here, and the name is checked
        // before the activity. An invalid name with a null activity therefore posts a failure
        // instead of throwing.
        if (!PromotionManager.isValidBreakpointName(breakpointName)) {
            Timber.i(
                    "Tried to setup promotion dock for invalid breakpoint name: "
                    + breakpointName);
            EventBusHolder.getBus().post(
                    new BusEvents.PresentFailed(breakpointName,
                            PromotionPresentFailedReason.INVALID_CHARACTERS));
            return;
        }

        if (activity == null) {
            throw new IllegalArgumentException("Activity argument must not be null!");
        }

        // Queued for the main thread, so this call returns before the setup has run.
        TaskExecutor.getInstance().runOnMainThread(new PromotionSetupTask(
                this, breakpointName, activity, show, position));
    }

    @Override
    public final void showPromotionDock(Activity activity, int delayMillis) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity argument must not be null!");
        }

        TaskExecutor.getInstance().runOnMainThread(new ShowDockTask(
                this, activity, delayMillis
                ));
    }

    /**
     * Throws SDKNotInitializedException instead of returning null.
     */
    public final Context getContext() {
        if (this.context == null) {
            throw new SDKNotInitializedException(
                    "Application context is null!");
        }

        return this.context;
    }

    @Subscribe
    public void promotionOpen(BusEvents.PromotionWillOpen event) {
        this.promotionIsOpen = true;
    }

    @Subscribe
    public void promotionClose(BusEvents.PromotionDidClose event) {
        this.promotionIsOpen = false;
    }

    // True only when there are flags and every one of them is false
    public final boolean allActivitiesPaused() {

        if (!this.activeActivities.isEmpty()) {
            Iterator it = this.activeActivities.values().iterator();
            while (it.hasNext()) {
                // For example, {a=false, b=true} returns false at b, {a=false} returns true, and
                // an empty map returns false.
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
    public final void logMonetization(String purchaseJson) {
        // Without an initialized EventCollector the purchase is dropped with only a debug log.
        if (!EventCollector.isInitialized()) {
            Timber.d(
                    "Tried to access uninitialized analytics.");
            return;
        }

        try {
            // A missing orderId, productId or purchaseTime throws JSONException, which ends the
            // call with a debug log and logs no event.
            JSONObject obj = new JSONObject(purchaseJson);
            long purchaseTime = Long.parseLong(obj.getString("purchaseTime"));
            Map parameters = new HashMap();
            parameters.put("transactionID", obj.getString("orderId"));
            parameters.put("date", StringUtils.isoDate(purchaseTime));
            parameters.put("productID", obj.getString("productId"));
            // The name already matches the system-event pattern, so logEvent keeps it as it is and
            // adds no custom prefix.
            EventCollector.getInstance()
                    .logEvent("__/store/purchase/finished", parameters, true);
        } catch (JSONException e) {
            Timber.d(e,
                    "Error parsing in-app purchase JSON.");
        }
    }
}
