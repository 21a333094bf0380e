/*
 * Resolves the SDK's working folders: an xpl subfolder under the app's files, cache or external
 * cache directory, each created on demand. videoDir adds a video folder, placed under the external
 * one when isExternalStorageAvailable allows and under the internal cache otherwise. Bundled
 * assets are opened through the context's asset manager.
 */
package com.quaderia.sdk.internal.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Filesystem helpers for the SDK's internal, cache and external directories.
 */
public final class Directories {
	
	static AssetHelper assetHelper;
	
	static {
		assetHelper = new AssetHelper();
	}
	
    public static File internalDir(Context ctx)
    {
        // The result of mkdirs is not checked, so the returned File may not exist if creation
        // fails.
        File result = new File(ctx.getFilesDir(), "xpl");
        if (!result.exists()) result.mkdirs();
        return result;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File externalDir(Context ctx)
    {
        File result = new File(ctx.getExternalCacheDir(), "xpl");
        if (!result.exists()) result.mkdirs();
        return result;
    }

    public static File cacheDir(Context ctx)
    {
        File result = new File(ctx.getCacheDir(), "xpl");
        if (!result.exists()) result.mkdirs();
        return result;
    }

    public static File videoDir(Context ctx)
    {
        File result = cacheDir(ctx);

        // External storage wins whenever it is mounted and writable by the rules in
        // isExternalStorageAvailable.
        if (isExternalStorageAvailable(ctx))
            result = externalDir(ctx);

        result = new File(result, "video");
        if (!result.exists()) result.mkdirs();
        return result;
    }

    /**
     * The caller owns and must close the returned stream; a missing asset surfaces as an
     * IOException.
     */
    public static InputStream openAsset(Context ctx, String name) throws IOException {
            return ctx.getAssets().open(name);
    }

    public static boolean isExternalStorageAvailable(Context ctx)
    {
        // Storage must be mounted before the per-version checks below are tried.
        boolean available = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        /** We need write permission to store the video
         */
        if (available)
        {
            // From KitKat, the app's own external cache needs no storage permission, so only its
            // presence is checked; older versions also need WRITE_EXTERNAL_STORAGE granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                available = ctx.getExternalCacheDir() != null;
            else
                available = ctx.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ctx.getExternalCacheDir() != null;
        }

        return available;
    }

    static final class AssetHelper
    {
    }
}
