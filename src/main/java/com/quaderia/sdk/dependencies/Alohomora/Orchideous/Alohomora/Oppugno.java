package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * How a sized request fits its image: whole inside the size, or cropped to fill it.
 */
public enum Oppugno {
	Alohomora(ViewScaleType.FIT_INSIDE), Orchideous(ViewScaleType.CROP);

	final ViewScaleType scaleType;

	Oppugno(final ViewScaleType scaleType) {
		this.scaleType = scaleType;
	}
}
