/*
 * Builds a single blurred backdrop bitmap from a row of image tiles drawn at a quarter of their
 * size. The constructor allocates the output and renders placeholders at once; each tile loaded
 * later is drawn in and the whole image is rendered and blurred again. After every render the
 * listener, if set, receives the same output bitmap, which is redrawn in place.
 */
package com.quaderia.sdk.internal.ui.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quaderia.sdk.internal.utils.NativeUtils;
import com.quaderia.sdk.internal.utils.ViewUtils;

import timber.log.Timber;

public final class BlurredBackground {
    private final Context appContext;
    private final Paint overlayPaint;
    private final Paint placeholderPaint;
    private final Bitmap[] tiles;
    private final Bitmap output;
    private final int tileCount;
    private final int imageWidth;
    private final int imageHeight;
    BitmapListener bitmapListener;

    public BlurredBackground(Context context, int tileCount, int imageWidth, int imageHeight) {
        this.appContext = context;
        this.tileCount = tileCount;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.overlayPaint = new Paint();
        this.overlayPaint.setColor(Color.argb(170, 255, 255, 255));
        this.overlayPaint.setStyle(Paint.Style.FILL);
        this.placeholderPaint = new Paint();
        this.placeholderPaint.setColor(Color.argb(255, 220, 220, 220));
        this.placeholderPaint.setStyle(Paint.Style.FILL);
        // Only the local is raised to 1, so the output width counts at least one tile.
        if (tileCount == 0) {
            tileCount = 1;
        }
        // Non-positive sizes leave output and tiles null, and later tile loads are then ignored.
        if (imageWidth <= 0 || imageHeight <= 0) {
            this.output = null;
            this.tiles = null;
            return;
        }
        // Tiles are laid side by side at a quarter of their size
        this.output = Bitmap.createBitmap((imageWidth * tileCount) / 4, imageHeight / 4, Bitmap.Config.ARGB_8888);
        this.tiles = new Bitmap[this.tileCount];
        // The listener field is still null here, so this first placeholder render reaches no
        // listener.
        render();
    }

    public final void onItemBitmapLoaded(int index, Bitmap bitmap) {
        // A slot keeps the first bitmap it gets, and repeated loads for it do not re-render; index
        // must lie below the tile count.
        if (this.tiles != null && this.tiles[index] == null) {
            this.tiles[index] = bitmap;
            render();
        }
    }

    private void render() {
        Timber.d("Rendering updated blur image...");
        long currentTimeMillis = System.currentTimeMillis();
        Canvas canvas = new Canvas(this.output);
        Rect rect = new Rect(0, 0, this.imageWidth, this.imageHeight);
        for (int i = 0; i < this.tileCount; i++) {
            // Tile i covers x from imageWidth*i/4 to imageWidth*(i+1)/4; with width 400, tile 1
            // spans 100 to 200.
            Rect rect2 = new Rect((this.imageWidth * i) / 4, 0, (this.imageWidth * (i + 1)) / 4, this.imageHeight / 4);
            if (this.tiles[i] != null) {
                // The full source size in rect is scaled down into the quarter-size slot.
                canvas.drawBitmap(this.tiles[i], rect, rect2, null);
                // Loaded tiles are washed with translucent white, and empty slots are filled with
                // solid light grey.
                canvas.drawRect(rect2, this.overlayPaint);
            } else {
                canvas.drawRect(rect2, this.placeholderPaint);
            }
        }
        // The blur is applied twice with a radius of 8 dp, converted to pixels by
        // ViewUtils.dpToPx.
        NativeUtils.blur(this.appContext, this.output, ViewUtils.dpToPx(8, this.appContext.getResources().getDisplayMetrics().density));
        NativeUtils.blur(this.appContext, this.output, ViewUtils.dpToPx(8, this.appContext.getResources().getDisplayMetrics().density));
        Timber.d("Done in " + (System.currentTimeMillis() - currentTimeMillis) + " ms.");
        if (this.bitmapListener != null) {
            this.bitmapListener.onBitmapLoaded(this.output);
        }
    }

    public interface BitmapListener {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
