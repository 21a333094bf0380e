/*
 * Provides stateless view and device helpers: colour and unit conversion, screen and window
 * measures, unique view ids, rounded backgrounds, and version-dependent Android calls. It also
 * builds an intent that opens a promoted app's target. The only shared state is the id counter
 * used below API 17.
 */
package com.quaderia.sdk.internal.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import timber.log.Timber;
import com.quaderia.sdk.internal.promo.model.properties.Target;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ViewUtils {
	private static final AtomicInteger nextViewId = new AtomicInteger(1);

	public static int darkenColor(final int color, final float f) {
		final float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Only the HSV value is scaled, so hue and saturation stay the same. An f of 0.5 turns a
		// value of 0.8 into 0.4.
		hsv[2] *= f;
		return Color.HSVToColor(hsv);
	}

	public static int dpToPx(final int param, final float scale) {
		// The cast truncates, so 3 dp at scale 1.5 gives 4.5 and returns 4.
		return (int) (param * scale);
	}

	public static boolean isTablet(Context context) {
		int screenWidth = DeviceInfo.getSmallestWidthDp(context);
		// A smallest width of 480 dp or more counts as a tablet, whatever the orientation.
		return (screenWidth >= 480);
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static int getVisibleTopOffset(Activity activity) {
		final Rect rectangle = new Rect();
		final Window window = activity.getWindow();
		// The visible frame excludes system decorations, so its top is where the window's visible
		// area begins.
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		return rectangle.top;
	}

	/**
	 * Generate a value suitable for use in {@link View#setId(int)}.
	 * This value will not collide with ID values generated at build time by aapt for R.id.
	 * 
	 * @return a generated ID value
	 */
	public static int generateId() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return View.generateViewId();
		} else {
			for (;;) {
				// Below API 17, ids come from the shared counter. When it reaches 0x00FFFFFF, the
				// call returns that value and stores 1 for the next call.
				final int result = nextViewId.get();
				// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF)
					newValue = 1; // Roll over to 1, not 0.
				// compareAndSet fails if another thread moved the counter after get, and the loop
				// then retries, so no two callers get the same id.
				if (nextViewId.compareAndSet(result, newValue)) {
					return result;
				}
			}
		}
	}

	/** Try to create an intent for this link; may be null if this link doesn't match anything available on device. */
	public static Intent createStoreIntent(Context context, Target link) {
		final PackageManager pm = context.getPackageManager();
		Intent ret = null;
		// The deep link is tried first, bound to the target package, and kept only if some
		// activity can handle it.
		if (!TextUtils.isEmpty(link.deepLink)) {
			ret = new Intent(Intent.ACTION_VIEW);
			ret.setPackage(link.packageName);
			ret.setData(Uri.parse(link.deepLink));
			final List<ResolveInfo> activities = pm.queryIntentActivities(ret, PackageManager.MATCH_DEFAULT_ONLY);
			if (activities.size() <= 0) {
				ret = null;
			}
		}
		// Next, the plain link is tried with no package. If nothing handles it, or there is no
		// link, the package's launch intent is used, which is null when the app is not installed
		// or has no launcher.
		if (ret == null && !TextUtils.isEmpty(link.link)) {
			ret = new Intent(Intent.ACTION_VIEW);
			ret.setData(Uri.parse(link.link));
			final List<ResolveInfo> activities = pm.queryIntentActivities(ret, PackageManager.MATCH_DEFAULT_ONLY);
			if (activities.size() <= 0) {
				ret = pm.getLaunchIntentForPackage(link.packageName);
			}
		} else if (ret == null) {
			ret = pm.getLaunchIntentForPackage(link.packageName);
		}
        // fall back to just start the market app.
        if (ret == null) {
			ret = new Intent(Intent.ACTION_VIEW);
			String marketUrl = "market://details?id=" + link.packageName;
			if (!TextUtils.isEmpty(link.referrer)) {
				marketUrl += "&referrer=" + link.referrer;
			}
			Timber.d("Created an intent with link: " + marketUrl);
			ret.setData(Uri.parse(marketUrl));
		}
		// Returns null when not even the market intent can be resolved.
		return context.getPackageManager().resolveActivity(ret, 0) == null ? null : ret;
	}

	/** Check if this packageName happens to have a launcher intent */
	public static boolean hasLaunchIntent(Context context, Target link) {
		final PackageManager pm = context.getPackageManager();
		// This is non-null only for an installed package that has an activity to launch it.
		final Intent launch = pm.getLaunchIntentForPackage(link.packageName);
		return launch != null;
	}

	public static GradientDrawable roundedRectDrawable(final float radius) {
		final float rx = radius;
		final float ry = radius;
		return createRoundedDrawable(0xEE222222, new float[] { rx, ry, rx, ry, rx, ry, rx, ry });
	}

	public static GradientDrawable createRoundedDrawable(final int color, final float[] radii) {
		final GradientDrawable ret = new GradientDrawable();
		ret.setColor(color);
		ret.setCornerRadii(radii);
		return ret;
	}

	@SuppressLint("NewApi")
	public static void removeGlobalLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
		// Both branches remove the listener; the older name is used below API 16, where the newer
		// one does not exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		} else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void setBackground(final View view, final Drawable background) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}

	public static boolean isWithinTolerance(final float x1, final float x2, final float y1, final float y2, final float tolerance) {
		final float deltaX = Math.abs(x1 - x2);
		final float deltaY = Math.abs(y1 - y2);
		// x1 is compared with x2 and y1 with y2, each axis on its own. A difference equal to the
		// tolerance still passes, so tolerance 5 with deltas 5 and 3 gives true.
		return !(deltaX > tolerance || deltaY > tolerance);
	}

	/** returns x, y size */
	@SuppressWarnings("deprecation")
	public static int[] getScreenSize(Context context) {
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		int[] ret;
		// getSize does not exist below API 13, so the deprecated width and height getters are used
		// there. Both paths return pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			ret = new int[] { size.x, size.y };
		} else {
			ret = new int[] { display.getWidth(), display.getHeight() };
		}
		return ret;
	}
}
