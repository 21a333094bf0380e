package com.quaderia.sdk.dependencies.universalimageloader.core.request;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * An image request: its source, the options it loads with and the listener it reports to.
 */
public abstract class ImageRequest {
	public final com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource source;
	public DisplayImageOptions options;
	public ImageLoadingListener listener;

	ImageRequest(final com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource source) {
		this.source = source;
	}

	/**
	 * What the loaded image is sized for and delivered to.
	 */
	public abstract ImageAware target();
}
