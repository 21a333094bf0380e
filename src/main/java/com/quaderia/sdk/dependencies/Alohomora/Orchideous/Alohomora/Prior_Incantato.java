package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * An image request: its source, the options it loads with and the listener it reports to.
 */
public abstract class Prior_Incantato {
	public final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Oppugno source;
	public DisplayImageOptions Orchideous;
	public ImageLoadingListener Flipendo;

	Prior_Incantato(final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Oppugno source) {
		this.source = source;
	}

	/**
	 * What the loaded image is sized for and delivered to.
	 */
	public abstract ImageAware target();
}
