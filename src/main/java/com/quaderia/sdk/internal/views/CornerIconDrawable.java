/*
 * Draws a stroked arc of fixed 10 dp radius centred in its bounds, with a filled triangular head
 * at one end. The arc's size does not depend on the bounds, and the intrinsic size is 52 dp.
 */
package com.quaderia.sdk.internal.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The replay mark: a circular arrow in the colour, drawn in the middle of its bounds.
 */
public final class CornerIconDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CornerIconDrawable(float density, int color) {
        this.density = density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float r = 10 * density;
        // Starts at -60 degrees and sweeps 300 clockwise, which leaves a 60 degree gap at the top
        // between -120 and -60.
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -60, 300, false, paint);
        paint.setStyle(Paint.Style.FILL);
        Path head = new Path();
        // The head sits on the circle at the arc's start angle of -60 degrees (cos 0.5, sin
        // -0.87). At density 2, r is 20 px and the head is at cx + 10, cy - 17.4.
        float hx = cx + r * 0.5f;
        float hy = cy - r * 0.87f;
        head.moveTo(hx - 5 * density, hy - 5 * density);
        head.lineTo(hx + 4 * density, hy + 1 * density);
        head.lineTo(hx - 4 * density, hy + 5 * density);
        head.close();
        canvas.drawPath(head, paint);
        // Restores STROKE so the next draw's arc is outlined rather than filled.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (52 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (52 * density);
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
