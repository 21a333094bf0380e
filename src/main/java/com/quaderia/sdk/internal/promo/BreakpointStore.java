package com.quaderia.sdk.internal.promo;

import android.content.Context;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ScaleMode;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.SizedImageRequest;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The breakpoint cache: one gzip'd JSON file per breakpoint name, as PromotionLoadedTask writes
 * them.
 */
public final class BreakpointStore {
    /**
     * The cache folder, made again if a flush removed it.
     */
    public static File getDirectory(Context context) {
        // Under the app's private files dir; mkdirs is called on every access and its result
        // ignored, since it returns false when the folder already exists.
        File dir = new File(context.getFilesDir(), "xpl/breakpoints");
        dir.mkdirs();
        return dir;
    }

    private static JSONObject read(Context context, String name) {
        File file = new File(getDirectory(context), name);
        // No file, or a directory with that name, means no cached breakpoint rather than an error.
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new GZIPInputStream(new FileInputStream(file));
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                // GZIPInputStream.read returns -1 at end of stream, ending the copy.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                // Bytes are decoded only after the whole file is read, so a UTF-8 character split
                // across two buffers stays intact.
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                // A file without a "settings" key is treated like a missing one.
                return json.has("settings") ? json : null;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad gzip, a truncated file or bad JSON are all logged and reported as null, never
            // thrown.
            Timber.d("Unreadable breakpoint " + name);
            return null;
        }
    }

    /**
     * The stored breakpoint, or null when there is none or it can't be read.
     */
    public static Breakpoint load(Context context, String name) {
        JSONObject json = read(context, name);
        try {
            // settings is read as a string; a missing "promotion" gives optString's empty string
            // to Promotion.parse.
            return json == null ? null : new Breakpoint(json.getString("name"),
                    new BreakpointSettings(json.getString("settings")), Promotion.parse(json.optString("promotion")));
        } catch (Exception e) {
            // Parse failures also give null, so callers cannot tell a corrupt entry from an absent
            // one.
            return null;
        }
    }

    /**
     * The stored breakpoint's settings alone, or null.
     */
    public static BreakpointSettings loadSettings(Context context, String name) {
        JSONObject json = read(context, name);
        try {
            return json == null ? null : new BreakpointSettings(json.getString("settings"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether a breakpoint with a promotion is stored; false before the SDK has a context.
     */
    public static boolean hasPromotion(Context context, String name) {
        if (context == null) {
            return false;
        }
        Breakpoint breakpoint = load(context, name);
        return breakpoint != null && breakpoint.promotion != null;
    }

    /**
     * The image source for a promotion image, blurred as the image asks.
     */
    public static ImageSource imageSource(PromotionImage image) {
        // Unblurred images use the url alone; the blur fields are not read then.
        if (!image.blurred) {
            return new ImageSource.Builder(image.url).build();
        }
        ImageSource.Builder builder =
                new ImageSource.Builder(image.url, image.blurRadius,
                        image.downSampling).setBlurIterations(image.blurIterations);
        builder.imageExtraBlur = image.extraBlur;
        return builder.build();
    }

    /**
     * Adds requests for the grid's icons, 60 dp square, to warm the image cache.
     */
    public static void addIconRequests(Context context, GridPromotion promotion, List requests) {
        // The product icon is requested first, then each app's icon in list order.
        icon(context, promotion.productIcon, requests);
        for (GridPromotion.GridApp app : promotion.apps) {
            icon(context, app.icon, requests);
        }
    }

    /**
     * Adds requests for the recommended apps' images, 60 dp square, to warm the image cache.
     */
    public static void addIconRequests(Context context, RecommendedAppsPromotion promotion, List requests) {
        for (RecommendedAppsPromotion.RecommendedApp app : promotion.recommendations) {
            icon(context, app.image, requests);
        }
    }

    private static void icon(Context context, PromotionImage image, List requests) {
        // Recomputed per icon from the current density, e.g. 60 dp at density 2.0 is about 120 px
        // each way.
        int size = ViewUtils.dpToPx(60, context.getResources().getDisplayMetrics().density);
        requests.add(new SizedImageRequest(imageSource(image), size, size,
                ScaleMode.FIT_INSIDE));
    }
}
