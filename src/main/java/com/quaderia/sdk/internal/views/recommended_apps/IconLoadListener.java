package com.quaderia.sdk.internal.views.recommended_apps;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo;

/**
 * Puts the decoded bitmap into the card's cover view once the image loader reports success.
 */
final class IconLoadListener extends Flipendo {

  final RecommendedAppView appView;

  IconLoadListener(final RecommendedAppView appView) {
    this.appView = appView;
  }

  @Override
  public final void Alohomora(final String imageUri, final View view, final Bitmap loadedImage, final Reducio options) {
    super.Alohomora(imageUri, view, loadedImage, options);

    // Sets the bitmap on the card's cover view, not on the view the loader passed in.
    appView.iconView.setImageBitmap(loadedImage);
  }
}
