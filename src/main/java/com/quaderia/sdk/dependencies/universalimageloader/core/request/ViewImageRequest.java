package com.quaderia.sdk.dependencies.universalimageloader.core.request;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;

/**
 * A request whose image is shown in a view, sized for that view.
 */
public final class ViewImageRequest extends ImageRequest {
	private final ImageView view;

	public ViewImageRequest(final ImageSource source, final ImageView view) {
		super(source);
		this.view = view;
	}

	@Override
	public final ImageAware target() {
		// A new wrapper is made on each call; the target size comes from the view.
		return new ImageViewAware(view);
	}
}
