/*
 * An indeterminate ProgressBar whose spinner drawable is tinted with SRC_IN, so its shape stays
 * and every drawn pixel takes the colour.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/**
 * A spinner in the given colour.
 */
public final class ProgressView extends ProgressBar {
    public ProgressView(Context context, int color) {
        super(context);
        getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
