package com.quaderia.sdk.internal.promo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ScaleMode;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.SizedImageRequest;
import com.quaderia.sdk.internal.Alohomora.Analytics;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.network.requests.LoadPromotionRequest;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionVideo;

import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.utils.ImageLoaderInit;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;
import com.quaderia.sdk.internal.utils.tasks.VideoDownloadTask;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * Looks up breakpoints and the promotions behind them,
 * preloads their media content and starts the
 * {@link com.quaderia.sdk.promotion.PromotionActivity} if
 * a breakpoint can be triggered.
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public final class PromotionManager {

    /**
     * Currently pending media download requests.
     */
    protected Map pendingRequests;

    public PromotionTracker tracker;

    /**
     * Presents the given breakpoint if it has a promotion, otherwise reports that none is available.
     *
     * @return {@code true} if the presentation was started
     */
    static boolean presentIfAvailable(final PromotionManager manager, final Activity activity, final String breakpointName, final Breakpoint breakpoint) {
        if (breakpoint != null && breakpoint.promotion != null) {
            manager.presentPromotion(activity, breakpoint, false);
            return true;
        }
        reportNoPromotion(breakpointName, breakpoint != null && breakpoint.settings != null ? breakpoint.settings.tracking : null, "no_promotion");
        Timber.w("No promotion defined or no promotion available for " + (breakpoint != null ? breakpoint : breakpointName) + ".");
        return false;
    }

    public PromotionManager() {
        pendingRequests = new ConcurrentHashMap();
        tracker = new PromotionTracker();
        EventBusHolder.getBus().register(this);
    }

    /**
     * Checks if a certain breakpoint name is valid.
     *
     * @param breakpointName the breakpoint name
     * @return {@code true} if it's valid
     */
    public static boolean isValidBreakpointName(final String breakpointName) {
        // The pattern allows only letters, digits, '_', '-' and ':'. Because both parts can be
        // empty, an empty string is also accepted.
        return breakpointName != null && breakpointName.matches("^[a-zA-Z0-9]*[_\\-a-zA-Z0-9\\:]*$");
    }

    static Breakpoint findBreakpoint(final Activity activity, final String breakpointName) {
        return BreakpointStore.load(activity, breakpointName);
    }

    /**
     * This will present a certain promotion which has been preloaded.
     * A {@link Breakpoint} is given and it will check if it's possible
     * to show the according promotion. At certain requirements, the
     * promotion must be loaded with {@link #loadBreakpoints} before.
     *
     * @param activity       the activity to present from
     * @param breakpoint     the breakpoint to present
     * @param ignoreExpected set to {@code true} to ignore the show probability
     */
    public final void presentPromotion(final Activity activity, final Breakpoint breakpoint, final boolean ignoreExpected) {
        final BreakpointSettings settings = breakpoint.settings;
        final float SHOW_PROBABILITY = settings.frequency;
        if (shouldSkip(SHOW_PROBABILITY, ignoreExpected)) {
            return;
        }

        // check if we can show another promotion
        if (XplodeCore.getInstance().promotionIsOpen) {
            Timber.d("Ignoring presentation of " + breakpoint + " - another promotion is displayed.");
            EventBusHolder.getBus().post(new BusEvents.PresentFailed(breakpoint.name, PromotionPresentFailedReason.ALREADY_VISIBLE));
            return;
        }

        if (XplodeCore.getInstance().allActivitiesPaused()) {
            Timber.d("Ignoring presentation of " + breakpoint + " - all activities have been paused.");
            EventBusHolder.getBus().post(new BusEvents.PresentFailed(breakpoint.name, PromotionPresentFailedReason.ALL_ACTIVITIES_PAUSED));
            return;
        }

        // Presentation is queued before the group media downloads are requested, so those
        // downloads never delay the promotion being shown.
        TaskExecutor.getInstance().runOnMainThread(new PromotionPresentTask(this, breakpoint, activity));

        final String breakpointName = breakpoint.name;
        // if this breakpoint belongs to a group, download all of its breakpoints
        Map breakpointsToRequest = new HashMap();
        if (settings != null && settings.checkForContentHashMatchOnPresent) {
            // Collects every stored breakpoint that is grouped, marked to show after the group,
            // and in the same group, compared ignoring case.
            breakpointsToRequest = findBreakpointsForGroup(activity, settings.hash);
        }

        // if no other group found, add current breakpoint
        // (or if no settings found, just check current breakpoint that was shown)
        if (breakpointsToRequest.size() > 0 || settings == null || settings.reloadOnPresent) {
            // The triggering breakpoint is always added last, so it overrides any group entry of
            // the same name. It gets the value 4 when the show probability was ignored and 1
            // otherwise.
            breakpointsToRequest.put(breakpointName, ignoreExpected ? 4 : 1);
            loadBreakpoints(activity, breakpointsToRequest);
        }
    }

    /**
     * Sets up the activity's dock with the promotion of a certain {@link Breakpoint}, unless the
     * show probability skips it.
     *
     * @param breakpoint the breakpoint whose promotion the dock shows
     * @see #presentPromotion(android.app.Activity, com.quaderia.sdk.internal.promo.model.Breakpoint, boolean)
     */
    final void setupDock(final Breakpoint breakpoint, final Activity activity) {
        final float SHOW_PROBABILITY = breakpoint.settings.frequency;
        if (shouldSkip(SHOW_PROBABILITY, false)) {
            return;
        }

        // The activity is held weakly so the queued dock build does not keep it alive.
        WeakReference weakActivity = new WeakReference(activity);
        TaskExecutor.getInstance().runOnMainThread(new DockBuildTask(this, weakActivity, breakpoint));
    }

    /**
     * Queues the load of the breakpoints of the given map (name to response type), or of all of
     * them for a null map.
     *
     * @param context     the context originating the request
     * @param breakpoints the names of breakpoints to load
     */
    public final void loadBreakpoints(final Context context, final Map breakpoints) {
        TaskExecutor.getInstance().execute(new LoadBreakpointsTask(this, breakpoints, context));
    }

    private static Map findBreakpointsForGroup(final Activity activity, final String groupName) {
        Map foundBreakpoints = new HashMap();
        String[] names = BreakpointStore.getDirectory(activity).list();
        // Names that no longer resolve to a breakpoint, or that have no settings, are still added
        // with value 1, so their media is requested along with the group.
        for (String name : names) {
            Breakpoint breakpoint = BreakpointStore.load(activity, name);
            if (breakpoint == null) {
                foundBreakpoints.put(name, 1);
                continue;
            }
            BreakpointSettings localSettings = breakpoint.settings;
            if (localSettings == null) {
                foundBreakpoints.put(name, 1);
                continue;
            }

            boolean grouped = localSettings.checkForContentHashMatchOnPresent;
            boolean showAfterGroup = localSettings.reloadOnPresent;
            String othersGroupName = localSettings.hash;
            // The group name of the stored breakpoint is dereferenced without a null check, so a
            // grouped breakpoint must always carry a group name.
            if (grouped && showAfterGroup && othersGroupName.equalsIgnoreCase(groupName)) {
                foundBreakpoints.put(name, 1);
            }
        }
        return foundBreakpoints;
    }

    final boolean prepareAndCheckPromotion(final Context context, final String breakpointName, final Promotion promotion) {
        final List images = new ArrayList();

        if (promotion instanceof InterstitialPromotion) {
            final InterstitialPromotion interstitialPromotion = (InterstitialPromotion) promotion;
            // The icon is sized to 60dp converted to pixels at the device density.
            final int smallSquare = ViewUtils.dpToPx(60, context.getResources().getDisplayMetrics().density);
            // Load icon image, 60x60dp
            final PromotionImage iconImage = interstitialPromotion.icon;
            if (iconImage != null) {
                images.add(new SizedImageRequest(BreakpointStore.imageSource(iconImage), smallSquare, smallSquare, ScaleMode.FIT_INSIDE));
            }
            // Find screen dimensions
            final int[] screenDimens = ViewUtils.getScreenSize(context);
            // Find images to download
            final List portraitImages = interstitialPromotion.getScreenshots(1);
            if (portraitImages.size() > 0) {
                final PromotionImage img = (PromotionImage) portraitImages.get(0);
                final ImageSource b;
                if (img.blurred) {
                    b = new ImageSource.Builder(img.url, img.blurRadius, img.downSampling).setBlurIterations(img.blurIterations).build();
                } else {
                    b = new ImageSource.Builder(img.url).build();
                }
                // The portrait image is sized width by height from the screen dimensions. The
                // landscape image below swaps the two values.
                images.add(new SizedImageRequest(b, screenDimens[0], screenDimens[1], ScaleMode.CROP));
            }
            final List landscapeImages = interstitialPromotion.getScreenshots(2);
            if (landscapeImages.size() > 0) {
                final PromotionImage img = (PromotionImage) landscapeImages.get(0);
                images.add(new SizedImageRequest(BreakpointStore.imageSource(img), screenDimens[1], screenDimens[0], ScaleMode.CROP));
            }
        } else if (promotion instanceof GridPromotion) {
            BreakpointStore.addIconRequests(context, (GridPromotion) promotion, images);
        } else if (promotion instanceof RecommendedAppsPromotion) {
            BreakpointStore.addIconRequests(context, (RecommendedAppsPromotion) promotion, images);
        }
        ImageLoaderInit.load(images);
        // Images are handed off before the video check, and the result is true only when a video
        // download was actually started.
        return startVideoDownloadIfNeeded(context, breakpointName, promotion);
    }

    private static boolean shouldSkip(final float SHOW_PROBABILITY, final boolean ignoreExpected) {
        // A probability of exactly 1 always shows, and so does a caller that ignores the expected
        // rate. Otherwise the promotion is skipped when a uniform draw in [0, 1) is above the
        // probability, so 0.25 shows in about a quarter of calls and 0 never shows.
        if (SHOW_PROBABILITY != 1 && !ignoreExpected) {
            final double random = Math.random();
            if (random > SHOW_PROBABILITY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if an valid {@link Breakpoint} exists
     * for a given breakpoint name.
     *
     * @param activity the activity
     * @param name     breakpoint name to be checked
     * @return an available {@link Breakpoint}
     */
    public static Breakpoint findAvailableBreakpoint(final Activity activity, final String name) {
        Breakpoint breakpoint = findBreakpoint(activity, name);

        // Fallback order is the named breakpoint, then "_default", then "_default_grid". Every
        // miss along the way sends one "no_promotion" report under the original name, so a total
        // miss sends three.
        if (breakpoint == null || breakpoint.promotion == null || !breakpoint.promotion.isDockable()) {
            // localized promotion didn't exist or wasn't loaded, check global default promotion
            reportNoPromotion(name, breakpoint != null && breakpoint.settings != null ? breakpoint.settings.tracking : null, "no_promotion");
            breakpoint = findBreakpoint(activity, "_default");

            if (breakpoint == null || breakpoint.promotion == null || !breakpoint.promotion.isDockable()) {
                // not existing either, fallback to default grid
                reportNoPromotion(name, breakpoint != null && breakpoint.settings != null ? breakpoint.settings.tracking : null, "no_promotion");
                breakpoint = findBreakpoint(activity, "_default_grid");

                if (breakpoint == null || breakpoint.promotion == null || !breakpoint.promotion.isDockable()) {
                    // still nothing, cancel
                    reportNoPromotion(name, breakpoint != null && breakpoint.settings != null ? breakpoint.settings.tracking : null, "no_promotion");
                    breakpoint = null;
                }
            }
        }
        return breakpoint;
    }

    static boolean containsPendingBreakpoint(final String breakpointName, final Map outstandingRequests) {
        for (Map.Entry entry : (Set<Map.Entry>) outstandingRequests.entrySet()) {
            if (!(entry.getValue() instanceof LoadPromotionRequest)) {
                continue;
            }
            Map requestsForKey = ((LoadPromotionRequest) entry.getValue()).breakpoints;
            if (requestsForKey != null && requestsForKey.containsKey(breakpointName)) {
                return true;
            }
        }
        return false;
    }

    final boolean startVideoDownloadIfNeeded(final Context context, final String breakpointName, final Promotion promotion) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cManager.getActiveNetworkInfo();
        boolean passedInternet = false;
        if (ni != null && ni.isConnected()) {
            int type = ni.getType();
            int speedType = ni.getSubtype();
            boolean speedOkay;

            // Video is fetched only on Wi-Fi or on fast mobile network types. Unknown, 2G-class
            // and non-mobile, non-Wi-Fi types never download.
            if (type == ConnectivityManager.TYPE_WIFI) {
                speedOkay = true;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                switch (speedType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        speedOkay = false;
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        speedOkay = true;
                        break;

                    default:
                        speedOkay = false;
                        break;
                }

                // These network type constants only exist from the given API level onward, so each
                // one is checked only on devices where it is defined.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (speedType == TelephonyManager.NETWORK_TYPE_LTE) {
                        speedOkay = true;
                    } else if (speedType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                        speedOkay = true;
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    if (speedType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                        speedOkay = true;
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    if (speedType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                        speedOkay = true;
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    if (speedType == TelephonyManager.NETWORK_TYPE_IDEN) {
                        speedOkay = false;
                    }
                }
            } else {
                speedOkay = false;
            }

            if (speedOkay) {
                passedInternet = true;
            }
        }

        if (promotion != null && promotion instanceof MediaPromotion && passedInternet) {
            final PromotionVideo video = ((MediaPromotion) promotion).video;
            // A URL that is already pending in the request map is not requested again, which keeps
            // the same video from downloading twice.
            if (video != null && !pendingRequests.containsKey(video.url)) {
                if (!MediaCache.isDownloaded(context, video.url)) {
                    // video not stored yet, request its download
                    WeakReference weakContext = new WeakReference(context);
                    // The context is held weakly so a queued download does not keep an activity
                    // alive, and the retry count starts at 0.
                    VideoDownloadTask video_promo_request = new VideoDownloadTask(weakContext, 0, breakpointName, video.url);
                    TaskExecutor.getInstance().execute(video_promo_request);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called when a promotion could have been loaded.
     *
     * @param loadedEvent metadata for the promotion
     */
    @Subscribe
    public final void onPromotionLoaded(final BusEvents.PromotionLoaded loadedEvent) {
        if (pendingRequests.containsKey(loadedEvent.key)) {
            pendingRequests.remove(loadedEvent.key);
        }

        TaskExecutor.getInstance().execute(new PromotionLoadedTask(this, loadedEvent));
    }

    /**
     * Called when multiple promotions could have been loaded.
     *
     * @param multiPromotionsLoadedEvent metadata for the promotion
     */
    @Subscribe
    public final void onMultiPromotionsLoaded(final BusEvents.BreakpointsLoaded multiPromotionsLoadedEvent) {
        if (pendingRequests.containsKey(multiPromotionsLoadedEvent.key)) {
            pendingRequests.remove(multiPromotionsLoadedEvent.key);
        }

        Context context = (Context) multiPromotionsLoadedEvent.context.get();
        // The "cache_breakpoints" flag goes from its default of true to false once, after the
        // first multi-promotion load. It is not changed if the context has already been collected.
        if (context != null && SdkPreferences.get(context).getBoolean("cache_breakpoints", true)) {
            SharedPreferences.Editor editor = SdkPreferences.get(context).edit();
            editor.putBoolean("cache_breakpoints", false).apply();
        }
    }

    /**
     * Called when media download was queued.
     *
     * @param mediaDownloadRequestEnqueued metadata for the download
     */
    @Subscribe
    public final void onMediaDownloadRequestEnqueued(final BusEvents.MediaDownloadQueued mediaDownloadRequestEnqueued) {
        String breakpointOfRequest = mediaDownloadRequestEnqueued.request.url;
        Timber.d("Enqueued new media download request with key [" + breakpointOfRequest + "].");
        // Pending requests are keyed by the breakpoint of the request. They are removed on
        // success, failure or unavailability, so a key can be requested again after any of these.
        pendingRequests.put(breakpointOfRequest, mediaDownloadRequestEnqueued.request);
    }

    /**
     * Called when media content was loaded.
     *
     * @param mediaContentLoadedEvent metadata for the download
     */
    @Subscribe
    public final void onMediaContentLoaded(final BusEvents.MediaLoaded mediaContentLoadedEvent) {
        String requestKey = mediaContentLoadedEvent.url;
        pendingRequests.remove(requestKey);
        Timber.d("Media content for breakpoint " + mediaContentLoadedEvent.breakpoint + " from " + mediaContentLoadedEvent.url + " successfully loaded to " + mediaContentLoadedEvent.path + ".");
        TaskExecutor.getInstance().execute(new MediaLoadedTask(this, mediaContentLoadedEvent));
    }

    @Subscribe
    public final void onMediaContentLoadFailed(BusEvents.MediaLoadFailed mediaContentLoadedEvent) {
        String requestKey = mediaContentLoadedEvent.url;
        pendingRequests.remove(requestKey);

        // Only failures whose event flag is set get retried; any other failure just clears the
        // pending entry.
        if (mediaContentLoadedEvent.retry) {
            // Retries stop once the attempt count reaches 12, so a failing download is retried at
            // most six times after a first attempt made with count 0.
            if (mediaContentLoadedEvent.attempt < 12) {
                long delay;
                // Retry backoff grows with the attempt count carried in the event, which advances
                // by 2 per retry. For count 0 the delay is (2^2 - 1) / 2 * 100 = 150 ms, for count
                // 2 it is (2^4 - 1) / 2 * 100 = 750 ms, and for count 10 it is (2^12 - 1) / 2 *
                // 100 = 204750 ms.
                delay = (long) ((Math.pow(2, mediaContentLoadedEvent.attempt + 2) - 1) / 2 * 100);
                VideoDownloadTask video_promo_request = new VideoDownloadTask(mediaContentLoadedEvent.context, mediaContentLoadedEvent.attempt + 2, mediaContentLoadedEvent.breakpoint, mediaContentLoadedEvent.url);
                TaskExecutor.getInstance().schedule(video_promo_request, delay);
                Timber.d("Trying to load media content [" + mediaContentLoadedEvent.url + "] with delay " + delay + "...");
            }
        }
    }

    /**
     * This will be called when a promotions metadata could not be loaded.
     *
     * @param promotionLoadFailedEvent error metadata
     */
    @Subscribe
    public final void onPromotionLoadFailed(final BusEvents.PromotionLoadFailed promotionLoadFailedEvent) {
        pendingRequests.remove(promotionLoadFailedEvent.breakpoint);
        Timber.i("Promotion [" + promotionLoadFailedEvent.breakpoint + "] could not be loaded, network down.");
        Timber.d("Promotion load failed with status " + promotionLoadFailedEvent.status + " clearing outstanding request...");
        Timber.d("Message: " + promotionLoadFailedEvent.message);
    }

    /**
     * This will be called when a promotion is not available.
     *
     * @param promotionNotAvailableEvent error metadata
     */
    @Subscribe
    public final void onPromotionNotAvailable(final BusEvents.PresentFailed promotionNotAvailableEvent) {
        pendingRequests.remove(promotionNotAvailableEvent.breakpoint);
        Timber.i("No promotion for [" + promotionNotAvailableEvent.breakpoint + "] available.");
        Timber.d(promotionNotAvailableEvent.breakpoint + " not available, clearing outstanding request...");
    }

    /**
     * The reason is always sent; tracking and the breakpoint name are added only when they are
     * non-null.
     */
    static void reportNoPromotion(String breakpoint, String tracking, String reason) {
        Map params = new HashMap();
        params.put("reason", reason);
        if (tracking != null) {
            params.put("tracking", tracking);
        }
        if (breakpoint != null) {
            params.put("breakpoint_name", breakpoint);
        }
        Analytics.logEvent("__/promotions/nop", params, true);
    }
}
