/*
 * Runs after a media download succeeds: it trims the video cache to a size limit, then marks the
 * url's hash as downloaded in SdkPreferences. Setting the flag after eviction keeps the new file
 * out of this pass, because evict deletes only flagged files.
 */
package com.quaderia.sdk.internal.promo;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.utils.Directories;

import timber.log.Timber;

final class MediaLoadedTask implements Runnable {

    final BusEvents.MediaLoaded preloadRequest;
    final PromotionManager                                                    manager;

    MediaLoadedTask(final PromotionManager owner, final BusEvents.MediaLoaded request) {
        super();
        this.manager = owner;
        this.preloadRequest = request;
    }
    
    @SuppressWarnings("deprecation")
    public final void run() {
        final Context appContext = XplodeCore.getInstance().getContext();
        // Cache limit: a fixed size, or an eighth of the root partition
        final long maxByteSizeCache = Directories.isExternalStorageAvailable(appContext) 
        		? 50000000L 
        		: (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
        		? (long) new StatFs(Environment.getRootDirectory().getAbsolutePath()).getBlockCount() *
                	new StatFs(Environment.getRootDirectory().getAbsolutePath()).getBlockSize() : 
                new StatFs(Environment.getRootDirectory().getAbsolutePath()).getBlockCountLong() *
                	new StatFs(Environment.getRootDirectory().getAbsolutePath()).getBlockSizeLong()) / 8;
        
        // The limit is 50,000,000 bytes when external storage is available, otherwise an eighth of
        // the root partition. For example, 1,000,000 blocks of 4096 bytes gives 512,000,000.
        // Before JELLY_BEAN_MR2 the int getters are used, with a cast to long before multiplying
        // so the product doesn't overflow.
        MediaCache.getInstance().evict(appContext, maxByteSizeCache, 1);

        // The key is the url's hash as text, the same key that isDownloaded and evict use when the
        // asset id is the url.
        final String flag = String.valueOf(this.preloadRequest.url.hashCode());
        Timber.d("Set media downloaded flag with key ["
                + flag + "] for breakpoint [" + this.preloadRequest.breakpoint + "].");
        SdkPreferences.get(appContext).edit().putBoolean(flag, true).apply();
    }
}
