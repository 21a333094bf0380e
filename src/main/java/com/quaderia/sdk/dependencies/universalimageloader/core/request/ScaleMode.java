package com.quaderia.sdk.dependencies.universalimageloader.core.request;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * How a sized request fits its image: whole inside the size, or cropped to fill it.
 */
public enum ScaleMode {
	FIT_INSIDE(ViewScaleType.FIT_INSIDE), CROP(ViewScaleType.CROP);

	/**
	 * The library scale type that each mode maps to; SizedImageRequest passes it on.
	 */
	final ViewScaleType scaleType;

	ScaleMode(final ViewScaleType scaleType) {
		this.scaleType = scaleType;
	}
}
