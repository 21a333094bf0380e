package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * A request whose image is shown in a view, sized for that view.
 */
public final class Orchideous extends Prior_Incantato {
	private final ImageView view;

	public Orchideous(final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Oppugno source, final ImageView view) {
		super(source);
		this.view = view;
	}

	@Override
	public final ImageAware target() {
		return new ImageViewAware(view);
	}
}
