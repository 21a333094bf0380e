/*
 * Draws a filled grey circle sized to the smaller side of its bounds, with a white X over it in 2
 * dp lines. Its intrinsic size is 32 dp square.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The background of a close button: a grey disc with a white cross.
 */
public final class CloseButtonDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CloseButtonDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        // The radius is half the smaller side, so the disc fits non-square bounds and stays
        // centred.
        float r = Math.min(getBounds().width(), getBounds().height()) / 2f;
        paint.setColor(0xFF757575);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFFFFFFFF);
        // Each arm reaches r / 2.5 from the centre along both axes. For 64 px bounds, r is 32 and
        // the cross spans from 19.2 to 44.8 px.
        float arm = r / 2.5f;
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (32 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (32 * density);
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
