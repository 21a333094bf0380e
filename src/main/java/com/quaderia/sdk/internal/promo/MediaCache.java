/*
 * Keeps downloaded media in the video directory, naming each file as nanoTime, then "#", then the
 * hash of its asset id. A boolean in SdkPreferences, keyed by that hash as text, marks a download
 * as complete. Lookups find a file by searching names for the hash, and isDownloaded clears any
 * flag whose file is gone. evict deletes only flagged files, until the directory fits a size
 * limit.
 */
package com.quaderia.sdk.internal.promo;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;

import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.utils.Directories;

import timber.log.Timber;

public final class MediaCache {
    static MediaCache instance = new MediaCache();

    public static MediaCache getInstance() {
        return instance;
    }

    // Finds the cached media file whose name contains the hash of the asset id
    private static String findFileName(final Context appContext, final String assetId) {
        final String files[] = Directories.videoDir(appContext).list();
        if (files != null) {
            for (String find : files) {
                // Returns the first name containing the hash text, in the order list gives.
                if (find.contains(String.valueOf(assetId.hashCode()))) {
                    return find;
                }
            }
        }

        // File was not found
        return null;
    }

    public static boolean isDownloaded(final Context appContext, final String assetId) {
        boolean success = false;

        if (!TextUtils.isEmpty(assetId)) {
            final String key = String.valueOf(assetId.hashCode());

            success = SdkPreferences.get(appContext).getBoolean(key, false);

            // The flag may be set while the file is missing from the directory,
            // in that case the flag is cleared and the media is not downloaded.
            if (success && findFileName(appContext, assetId) == null) {
                success = false;
                clearDownloadedFlag(appContext, key);
            }
        }

        return success;
    }

    /**
     * Each pass sums all file sizes again, so a deleted file lowers the next total. amountOfEntrys
     * counts back from the end of the sorted array, so 1 picks the last file. An unflagged file
     * raises the count by one, and the next pass tries the file before it. The loop ends once the
     * count exceeds the number of files.
     */
    final void evict(final Context context, final long maxSize, int amountOfEntrys) {
        File[] files;
        while(true) {
            long currentSize = 0;
            files = Directories.videoDir(context).listFiles();
            for (File file : files) {
                currentSize += file.length();
            }

            if (currentSize <= maxSize) {
                break;
            } else {
                files = Directories.videoDir(context).listFiles();
                Arrays.sort(files, new NewestFirstComparator(this));

                if (amountOfEntrys > files.length || files.length <= 0) {
                    break;
                }

                File file = files[files.length - amountOfEntrys];
                // The text after "#" is the hash, which is also the preference key; "1700#-42"
                // gives "-42".
                String assetId = file.getName().split("#")[1];
                if (SdkPreferences.get(context).getBoolean(assetId, false)) {
                    clearDownloadedFlag(context, assetId);

                    // Delete the file.
                    file.delete();
                    Timber.d("Removing media content with file name ["
                            + file.getName() + "]");
                }
                else { amountOfEntrys++; }
            }
        }
    }

    private static void clearDownloadedFlag(final Context appContext, final String assetId) {
        Timber.d("Clear media downloaded flag with key ["
                + assetId + "]");
        SdkPreferences.get(appContext).edit().remove(assetId).apply();
    }

    public static File getFile(final Context appContext, final String assetId) {
        // First check if there is already one stored with a different name
        String fileName = MediaCache.findFileName(appContext, assetId);
        if (fileName == null) {
            // Create a new file
            fileName = System.nanoTime() + "#" + assetId.hashCode();
        }
        return new File(Directories.videoDir(appContext), fileName);
    }

    /**
     * Deletes the files but leaves their flags in preferences. isDownloaded later clears such a
     * flag when it finds no matching file.
     */
    public static void clear(final Context appContext) {
        File[] files = Directories.videoDir(appContext).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
