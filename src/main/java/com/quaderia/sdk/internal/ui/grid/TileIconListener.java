/*
 * Image-loader callback bound to one tile: when the tile's icon finishes loading, the bitmap goes
 * into that tile's PromoDrawable. The other callbacks keep the base class's empty behaviour, so a
 * failed load leaves the drawable unchanged.
 */
package com.quaderia.sdk.internal.ui.grid;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts a tile's loaded icon into its drawable.
 */
final class TileIconListener extends SimpleImageLoadingListener {
    final GridPresenter grid;
    final GridTile item;

    TileIconListener(GridPresenter grid, GridTile item) {
        this.grid = grid;
        this.item = item;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        item.drawable.setBitmap(bitmap);
    }
}
