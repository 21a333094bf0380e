/*
 * Takes one network response for a breakpoint and acts on it. It parses the promotion, then, for
 * every type but 2, writes the breakpoint's name, settings and promotion to a gzip file named
 * after the breakpoint. When both settings and promotion are present, it asks the manager to
 * prepare the promotion's resources if the settings allow it. For types 0, 3 and 4 it builds a
 * Breakpoint and presents it, sets up the dock with it, or schedules a dock update. Everything
 * depends on the weakly held context and, for the last step, the activity: if either has been
 * collected, the task stops.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaderia.sdk.internal.Alohomora.Analytics;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * This {@link Runnable} is responsible to parse the promotion information
 * received from the network when fetching promotions, cache it and act on it.
 */
final class PromotionLoadedTask implements Runnable {
    /**
     * Carries weak references to the context and activity, the raw settings and promotion JSON
     * strings, the breakpoint name and the response type that picks the action.
     */
    final BusEvents.PromotionLoaded response;
    final PromotionManager manager;

    PromotionLoadedTask(PromotionManager manager, BusEvents.PromotionLoaded response) {
        this.manager = manager;
        this.response = response;
    }

    @Override
    public final void run() {
        // The context is only weakly held. When it is missing or already collected, the whole task
        // does nothing, including the caching.
        Context context = response.context == null ? null : (Context) response.context.get();
        if (context != null) {
            // Retrieve paths and objects
            String settingsJSON = response.settings;
            String promotionJSON = response.promotion;
            String breakpointName = response.breakpoint;
            BreakpointSettings settings = new BreakpointSettings(settingsJSON);

            // Parse the promotion from JSON
            Promotion promotion;
            try {
                // On malformed JSON the task logs and returns before the cache step, so a
                // promotion that cannot be parsed is never written to disk.
                promotion = Promotion.parse(promotionJSON);
            } catch (JSONException ex) {
                Timber.e("Malformed promotion JSON", ex);
                Analytics.logException("__/error/promotions/load/other",
                        ex.getMessage(), ex);
                return;
            }

            String key;
            File file;

            // Cache the JSON settings for the breakpoint
            if (response.type != 2) {
                // Type 2 responses skip the cache write; every other type overwrites the
                // breakpoint's cache file, even when the settings or the promotion are empty.
                Timber.d("Caching breakpoint " + breakpointName);

                try {
                    JSONObject breakpointJSON = new JSONObject();
                    breakpointJSON.put("name", breakpointName);

                    // Settings and promotion are stored as JSON strings inside the object, not as
                    // nested objects. Empty or null ones are left out, so the file may hold only
                    // the name.
                    if (!TextUtils.isEmpty(settingsJSON)) {
                        breakpointJSON.put("settings", settingsJSON);
                    }

                    if (!TextUtils.isEmpty(promotionJSON)) {
                        breakpointJSON.put("promotion", promotionJSON);
                    }

                    // Create breakpoint cached file
                    file = new File(BreakpointStore.getDirectory(context), breakpointName);
                    // key is reused: here it holds the serialized breakpoint, and later it holds
                    // the video url.
                    key = breakpointJSON.toString();

                    GZIPOutputStream writer = null;
                    try {
                        // FileOutputStream truncates an existing file, so each response replaces
                        // the previous cache for that breakpoint name.
                        writer = new GZIPOutputStream(new FileOutputStream(file));
                        // The text is encoded as UTF-8 before compression.
                        writer.write(key.getBytes("UTF-8"));
                    } finally {
                        // Closing in finally also writes the gzip trailer; a stream left unclosed
                        // would leave a truncated, unreadable file.
                        if (writer != null) {
                            writer.close();
                        }
                    }
                } catch (JSONException ex) {
                    // Cache failures are only logged, and the task goes on to the presenting
                    // steps, so a disk error does not stop the promotion from being shown.
                    Timber.d(ex,
                            "Failed to cache breakpoint " + breakpointName);
                } catch (IOException ex) {
                    Timber.d(ex,
                            "Failed to cache breakpoint " + breakpointName);
                }
            }

            // Transform only valid settings into a real Breakpoint object
            if (TextUtils.isEmpty(settingsJSON) || TextUtils.isEmpty(promotionJSON)) {
                // A response that lacks either the settings or the promotion is cached by the step
                // above but goes no further: no resource preparation and no presentation.
                return;
            }

            // Pass the received promotion to the manager when the settings enable it
            if (response.type != 2 && settings.cacheResources) {
                // Resource preparation follows the same type-2 exclusion as caching and also needs
                // cacheResources in the settings. A type 0 response with cacheResources false is
                // presented without this step.
                manager.prepareAndCheckPromotion(context, breakpointName, promotion);
            }

            // Only types 0, 3 and 4 go on to build a Breakpoint; any other type ends here after
            // caching and preparation.
            if (response.type == 0
                    || response.type == 3
                    || response.type == 4) {
                Breakpoint breakpoint;

                // The activity is held separately from the context. If it is gone, the task
                // returns, and nothing is presented or docked.
                Activity activity = response.activity == null ? null : (Activity) response.activity.get();
                if (activity != null) {
                    breakpoint = new Breakpoint(response.breakpoint,
                            settings, promotion);
                } else {
                    return;
                }

                // Check for downloaded media files if the promotion has it
                if (promotion instanceof MediaPromotion) {
                    MediaPromotion mediaPromotion = (MediaPromotion) promotion;
                    // A media promotion without a video leaves key null and goes on; one with a
                    // video url goes on only when that url is already in the media cache.
                    key = mediaPromotion.video == null ? null : mediaPromotion.video.url;

                    // If the file is not downloaded, skip it
                    if (key != null && !MediaCache.getInstance().isDownloaded(context, key)) {
                        // Example: a type 0 response whose video is still downloading logs this
                        // and returns, so the promotion is not presented from this response.
                        Timber.i("Video promotion for "
                                + breakpoint
                                + " does not have video downloaded yet, skipping present...");
                        return;
                    }
                }

                // Type 0 presents at once, type 3 builds the dock from the breakpoint, and type 4
                // refreshes an existing dock.
                switch (response.type) {
                    // Mark the breakpoint, but do not present it
                    case 1:
                        breakpoint.marked = true;
                        // Do nothing more here
                        break;
                    // Present the promotion once received
                    case 0:
                        manager.presentPromotion(activity, breakpoint, false);
                        break;

                    // Set up the dock with the loaded promotion
                    case 3:
                        Timber.d("Dock promotion for "
                                + breakpoint + " loaded.");
                        manager.setupDock(breakpoint, activity);
                        break;
                    case 4:
                        // The refresh is posted to the main thread through DockUpdateTask instead
                        // of running on this task's thread.
                        Timber.d("Dock promotion for "
                                + breakpoint + " updated.");
                        // Only update the dock, never present
                        TaskExecutor.getInstance()
                                .runOnMainThread(new DockUpdateTask(manager, activity, breakpoint));
                        break;
                }
            }
        }
    }
}
