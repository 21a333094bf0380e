/*
 * Image-loading listener that keeps the base class behavior on completion and then shows the
 * loaded bitmap in the owning card.
 */
package com.quaderia.sdk.internal.views.recommended_apps;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class IconLoadListener extends SimpleImageLoadingListener {

  final RecommendedAppView appView;

  IconLoadListener(final RecommendedAppView appView) {
    this.appView = appView;
  }

  @Override
  public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
    super.onLoadingComplete(imageUri, view, loadedImage);

    // Targets the card's iconView directly rather than the view argument passed by the loader.
    appView.iconView.setImageBitmap(loadedImage);
  }
}
