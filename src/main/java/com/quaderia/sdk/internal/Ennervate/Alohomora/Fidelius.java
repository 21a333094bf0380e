package com.quaderia.sdk.internal.Ennervate.Alohomora;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts a tile's loaded icon into its drawable.
 */
final class Fidelius extends SimpleImageLoadingListener {
    final Incarcerous grid;
    final Orchideous item;

    Fidelius(Incarcerous grid, Orchideous item) {
        this.grid = grid;
        this.item = item;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        item.drawable.setBitmap(bitmap);
    }
}
