/*
 * Fills its bounds with a green upward arrow. A triangular head covers the top half, and a shaft
 * covering the middle 30 percent of the width fills the bottom half.
 */
package com.quaderia.sdk.internal.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The trending mark: a green arrow pointing up.
 */
public final class TrendingArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrendingArrowDrawable() {
        paint.setColor(0xFF43A047);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Path arrow = new Path();
        // The path is traced clockwise from the tip. In 20 x 20 bounds, the tip is at (10, 0), the
        // right wing at (20, 10), the shaft edges at x 13 and 7 run down to y 20, and the left
        // wing is at (0, 10).
        arrow.moveTo(b.exactCenterX(), b.top);
        arrow.lineTo(b.right, b.exactCenterY());
        arrow.lineTo(b.left + b.width() * 0.65f, b.exactCenterY());
        arrow.lineTo(b.left + b.width() * 0.65f, b.bottom);
        arrow.lineTo(b.left + b.width() * 0.35f, b.bottom);
        arrow.lineTo(b.left + b.width() * 0.35f, b.exactCenterY());
        arrow.lineTo(b.left, b.exactCenterY());
        arrow.close();
        canvas.drawPath(arrow, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
