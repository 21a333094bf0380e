/*
 * Reports device facts through one shared instance: a hashed device id and a rooted flag, each
 * computed on first use and then cached on that instance. Static lookups give screen size,
 * smallest width and CPU ABI. HttpUtils reads the static density format and fills the
 * cachedDeviceInfo field when it builds its device header.
 */
package com.quaderia.sdk.internal.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Provides detailed information about the device we're running on.
 */
@TargetApi(Build.VERSION_CODES.DONUT)
public final class DeviceInfo {
	
	static DeviceInfo instance;
	
	static DecimalFormatSymbols symbols;
	
	static DecimalFormat densityFormat;
	
	static {
		instance = new DeviceInfo();
		
		symbols = new DecimalFormatSymbols(Locale.ENGLISH);
		// Locale.ENGLISH symbols keep a dot separator whatever the device locale; "0.#" keeps at
		// most one decimal, so 2.0 prints as 2 and 2.625 prints as 2.6.
		densityFormat = new DecimalFormat("0.#", symbols);
	}
	
	public static DeviceInfo getInstance()
	{
		return instance;
	}
	
	protected DeviceInfo() {
		
	}
	
	/**
	 * Stays null until HttpUtils builds its device header, which then stores the finished string
	 * here.
	 */
	String cachedDeviceInfo = null;
	String deviceId = null;
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final String getDeviceId(Context ctx)
    {
		// Computed on the first call only; later calls ignore ctx and return the stored hash. A
		// null ANDROID_ID is joined as the text null before hashing.
		if (this.deviceId == null) {
	        final String maybeId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	        
	        this.deviceId = StringUtils.sha1(maybeId + Build.SERIAL);
		}
        
        return this.deviceId;
    }
	
	/**
	 * Null means not yet checked; the boxed type lets the first isRooted call store either answer.
	 */
	Boolean rootedCache = null;
	
	/**
	 * The first result is cached; test-keys build tags or a true RootDetector.hasSuperuserApk() mark
	 * the device rooted without the su binary check.
	 */
	public final boolean isRooted()
	{
		if (rootedCache == null) {
			String tags = Build.TAGS;
			boolean isRooted = tags != null && tags.contains("test-keys");
			
			if (!isRooted && !RootDetector.hasSuperuserApk()) {
				// Reached only when neither quick test matched; any non-null shell result counts
				// as rooted.
				isRooted = RootDetector.ShellCommandRunner.execute(RootDetector.ShellCommandRunner.ShellCommand.check_su_binary) != null;
			} else {
				isRooted = true;
			}
			
			rootedCache = isRooted;
		}
		
		return rootedCache;
	}
    
	/**
	 * Fetch the screen size.
	 */
	public static ScreenSize getScreenSize(Context ctx) {
		final Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		ScreenSize result;
		
		// When SDK < 13
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Below API 13, the pixel size comes from the display metrics.
			result = new ScreenSize();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			
			result.width = dm.widthPixels;
			result.height = dm.heightPixels;
		// When SDK >= 17
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17, getRealSize gives the full display size in pixels.
            result = new ScreenSize();
            final Point size = new Point();
            display.getRealSize(size);
            
            result.width = size.x;
            result.height = size.y;
        // When SDK < 17 and SDK >= 13
        } else {
            // APIs 13 to 16 take the size from the display's rectangle.
            result = new ScreenSize();
            final Rect rect = new Rect();
            display.getRectSize(rect);
            result.width = rect.width();
            result.height = rect.height();
        }
		
		return result;
	}
	
    /**
     * Used for multi-DPI rendering
     */
    public static int getSmallestWidthDp(Context ctx) {
        int result = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
        	result = ctx.getResources().getConfiguration().smallestScreenWidthDp;
        }

        // A zero from the configuration, or any API below 13, falls back to the shorter side in
        // pixels divided by density and truncated: 720x1280 at density 2.0 gives 360.
        if (result == 0) {
            ScreenSize ss = getScreenSize(ctx);
            result = (int)(Math.min(ss.width, ss.height) / ctx.getResources().getDisplayMetrics().density);
        }

        return result;
    }
    
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }
    
    /**
     * Pixel dimensions. HttpUtils swaps them in place into portrait order, which touches no shared
     * state because each getScreenSize call returns a new instance.
     */
    static final class ScreenSize {
    	int width;
    	int height;
    	
    	private ScreenSize() {
    		
    	}
    }
}
