package com.quaderia.sdk.internal.views.grid;

import android.content.Context;

import com.quaderia.sdk.internal.utils.ViewUtils;

/**
 * The grid's measures: the size of a tile, and how many columns and rows of tiles fit.
 */
public final class GridMeasures {
    private GridMeasures() {
    }

    /** A tile's size in px: 64 dp, 80 dp on tablets. */
    public static int tileSize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return ViewUtils.dpToPx(
                ViewUtils.isTablet(context) ? 80 : 64, density);
    }

    /** The tiles, with their margins, that fit across the width (px); at least one. */
    public static int columns(Context context, int width) {
        return Math.max(1, width / cell(context));
    }

    /** The tile rows, with their titles, that fit in the height (px); at least one. */
    public static int rows(Context context, int height) {
        // Each row adds the 16 dp title: a phone at density 2 fits 600 / (160 + 32) = 3 rows.
        return Math.max(1, height / (cell(context) + title(context)));
    }

    /**
     * A column is a tile plus 16 dp: 80 dp on phones and 96 dp on tablets, so 160 px for a phone
     * at density 2.
     */
    static int cell(Context context) {
        return tileSize(context) + ViewUtils.dpToPx(16, context.getResources().getDisplayMetrics().density);
    }

    static int title(Context context) {
        return ViewUtils.dpToPx(16, context.getResources().getDisplayMetrics().density);
    }
}
