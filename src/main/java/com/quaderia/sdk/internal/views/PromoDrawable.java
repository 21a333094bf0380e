/*
 * Draws a bitmap stretched to its bounds with 8 dp rounded corners, through a BitmapShader.
 * setBitmap swaps the bitmap and shader and redraws, and the constructor shows the placeholder the
 * same way. The given size is reported as both intrinsic width and height.
 */
package com.quaderia.sdk.internal.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A square image of a fixed size with rounded corners; it shows its placeholder, if any, until a
 * bitmap is set.
 */
public final class PromoDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final float radius;
    private Bitmap bitmap;

    public PromoDrawable(Resources resources, int size) {
        this(resources, null, size);
    }

    public PromoDrawable(Resources resources, Bitmap placeholder, int size) {
        this.size = size;
        this.radius = 8 * resources.getDisplayMetrics().density;
        setBitmap(placeholder);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The shader is set only here, so it is non-null exactly when bitmap is. draw() relies on
        // this when it calls getShader().
        paint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // With no bitmap nothing is drawn, so the drawable stays transparent.
        if (bitmap == null) {
            return;
        }
        RectF bounds = new RectF(getBounds());
        Matrix matrix = new Matrix();
        // FILL scales each axis separately, so the aspect ratio is not kept. For example, a 100 x
        // 50 bitmap in 64 x 64 bounds is scaled by 0.64 across and 1.28 down.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, Matrix.ScaleToFit.FILL);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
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
