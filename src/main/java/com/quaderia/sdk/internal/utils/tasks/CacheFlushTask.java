/*
 * Clears stored promo media. It resets the cache_flush flag and sets cache_breakpoints in the SDK
 * preferences, deletes each file in the breakpoint directory and then the directory itself, and
 * finally clears the media cache.
 */
package com.quaderia.sdk.internal.utils.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.promo.BreakpointStore;
import com.quaderia.sdk.internal.promo.MediaCache;

import java.io.File;

public final class CacheFlushTask implements Runnable {
   private Context context;
   
   public CacheFlushTask(Context context) {
      this.context = context;
   }
   
   @Override
   public final void run() {
      final SharedPreferences preferences = SdkPreferences.get(this.context);
      // apply() changes the in-memory values at once and writes them to disk in the background.
      preferences.edit()
            .putBoolean("cache_flush", false)
            .putBoolean("cache_breakpoints", true)
            .apply();
      File cacheDirPromo = BreakpointStore.getDirectory(this.context);
      // list() returns null if the directory is missing or unreadable; there is nothing to delete then.
      String[] storedFileNames = cacheDirPromo.list();
      for (String storedFileName : storedFileNames == null ? new String[0] : storedFileNames) {
         new File(cacheDirPromo, storedFileName).delete();
      }
      // This runs after the loop because File.delete() removes a directory only when it is empty.
      cacheDirPromo.delete();
      MediaCache.clear(this.context);
   }
}
