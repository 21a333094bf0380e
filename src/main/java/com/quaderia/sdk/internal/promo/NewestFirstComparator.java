package com.quaderia.sdk.internal.promo;

import java.io.File;
import java.util.Comparator;

/**
 * Orders media files newest first, so the eviction, which takes files from the end, drops the
 * oldest.
 */
final class NewestFirstComparator implements Comparator<File> {
    final MediaCache cache;

    NewestFirstComparator(MediaCache cache) {
        this.cache = cache;
    }

    @Override
    public final int compare(File a, File b) {
        // The arguments are swapped to sort newest first. A missing file reports 0 and so sorts
        // last.
        long left = b.lastModified();
        long right = a.lastModified();
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}
