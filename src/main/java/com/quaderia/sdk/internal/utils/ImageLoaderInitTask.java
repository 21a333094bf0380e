package com.quaderia.sdk.internal.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Configures the image loader off the main thread, then opens the lock that ImageLoaderInit waits on.
 */
final class ImageLoaderInitTask implements Runnable {
	private final Context context;

	ImageLoaderInitTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		ImageLoader.getInstance().init(ImageLoaderInit.buildConfig(context));
		// The lock opens only after init returns. If buildConfig or init throws, it never opens.
		ImageLoaderInit.initLock.open();
	}
}
