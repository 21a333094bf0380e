/*
 * Draws five 12 dp stars in a row, each first in grey. A star is then filled fully in amber when
 * the rating reaches its number, or its left half is filled when the rating passes its start. The
 * rating is kept in halves, and measurement ignores the parent's specs.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A rating as five stars, filled up to the rating (in halves).
 */
public final class RatingView extends View {
    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float size;
    private float rating;

    public RatingView(Context context) {
        super(context);
        size = 12 * context.getResources().getDisplayMetrics().density;
        filled.setColor(0xFFFFB300);
        empty.setColor(0xFFBDBDBD);
    }

    public void setRating(float rating) {
        // Rounds to the nearest half: 3.3 gives round(6.6) = 7, so 3.5, and 3.2 gives 6, so 3.0.
        this.rating = Math.round(rating * 2) / 2f;
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension((int) (5 * size) + getPaddingLeft() + getPaddingRight(),
                (int) size + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 5; i++) {
            Path star = star(getPaddingLeft() + i * size + size / 2, getPaddingTop() + size / 2, size / 2);
            canvas.drawPath(star, empty);
            if (rating >= i + 1) {
                canvas.drawPath(star, filled);
            } else if (rating > i) {
                // Clips to the left half of this star's slot, and save/restore keeps the clip from
                // reaching later stars. For a rating of 3.5, stars 0 to 2 are full, star 3 is half
                // and star 4 is empty.
                canvas.save();
                canvas.clipRect(getPaddingLeft() + i * size, 0, getPaddingLeft() + i * size + size / 2, getHeight());
                canvas.drawPath(star, filled);
                canvas.restore();
            }
        }
    }

    private static Path star(float cx, float cy, float r) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up and alternating outer radius r and
            // inner radius 0.45 r, form a five-pointed star.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
