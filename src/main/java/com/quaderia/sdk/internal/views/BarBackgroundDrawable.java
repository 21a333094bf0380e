package com.quaderia.sdk.internal.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A bar's background: its colour, with a darker edge on the side that faces the screen's content
 * (the top edge for a bar at the bottom, edgeOnTop).
 */
public final class BarBackgroundDrawable extends Drawable {
    /**
     * Read on each draw; invalidate the drawable after changing it.
     */
    public boolean edgeOnTop;
    private final Paint paint = new Paint();
    private final int color;

    public BarBackgroundDrawable(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setColor(color);
        canvas.drawRect(bounds, paint);
        // Black at alpha 0x33, drawn over the colour so the edge is darker.
        paint.setColor(0x33000000);
        // The edge is a twentieth of the height, by integer division, and at least 1 px: a 50 px
        // bar gets 2 px, a 15 px bar gets 1 px.
        float edge = Math.max(1, bounds.height() / 20);
        if (edgeOnTop) {
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + edge, paint);
        } else {
            canvas.drawRect(bounds.left, bounds.bottom - edge, bounds.right, bounds.bottom, paint);
        }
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
