/*
 * Draws a filled disc in the given colour, inset 8 dp from its bounds, with a white 3 dp arc over
 * it. The arc starts at 12 o'clock and shrinks clockwise as remaining falls relative to total.
 * Both fields are public and are read on each draw.
 */
package com.quaderia.sdk.internal.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The time left of a video as a ring: of the total (ms), the part still to play (remaining)
 * is drawn.
 */
public final class CountdownRingDrawable extends Drawable {
    public long total;
    public long remaining;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CountdownRingDrawable(long remaining, float density, int color) {
        this.total = remaining;
        this.remaining = remaining;
        this.density = density;
        track.setColor(color);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = 8 * density;
        RectF oval = new RectF(getBounds());
        oval.inset(inset, inset);
        canvas.drawOval(oval, track);
        // The sweep is a fraction of 360 degrees. A total of zero or less gives no arc, and a
        // negative remaining counts as zero. Example: total 30000 and remaining 7500 give 90
        // degrees.
        float sweep = total <= 0 ? 0 : 360f * Math.max(0, remaining) / total;
        canvas.drawArc(oval, -90, sweep, false, paint);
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
