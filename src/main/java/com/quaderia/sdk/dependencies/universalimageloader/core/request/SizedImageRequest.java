/*
 * Describes a load with no view. target() gives the loader a NonViewAware keyed by the source URL,
 * with the requested width and height and the scale mode's ViewScaleType, so decoding is sized to
 * those bounds.
 */
package com.quaderia.sdk.dependencies.universalimageloader.core.request;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;

/**
 * A request for an image of a given size, with no view; the bitmap reaches the listener.
 */
public final class SizedImageRequest extends ImageRequest {
	private final int width;
	private final int height;
	private final ScaleMode scaleMode;

	public SizedImageRequest(final ImageSource source, final int width,
			final int height, final ScaleMode scaleMode) {
		super(source);
		this.width = width;
		this.height = height;
		this.scaleMode = scaleMode;
	}

	@Override
	public final ImageAware target() {
		// A new NonViewAware is made on each call.
		return new NonViewAware(source.url, new ImageSize(width, height), scaleMode.scaleType);
	}
}
