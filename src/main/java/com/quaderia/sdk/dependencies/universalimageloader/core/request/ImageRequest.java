package com.quaderia.sdk.dependencies.universalimageloader.core.request;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;

/**
 * An image request: its source, the options it loads with and the listener it reports to.
 */
public abstract class ImageRequest {
	public final ImageSource source;
	/**
	 * Both start out null. Only the source is fixed by the constructor.
	 */
	public DisplayImageOptions options;
	public ImageLoadingListener listener;

	ImageRequest(final ImageSource source) {
		this.source = source;
	}

	/**
	 * What the loaded image is sized for and delivered to.
	 */
	public abstract ImageAware target();
}
