package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.os.ConditionVariable;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.quaderia.sdk.dependencies.universalimageloader.core.request.ImageRequest;
import com.quaderia.sdk.dependencies.universalimageloader.core.ImageSource;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import java.util.List;

public final class ImageLoaderInit {
	
	static Context context;

	/**
	 * Starts open so waitForInit does not block when start never closes it.
	 */
	static ConditionVariable initLock = new ConditionVariable(true);

	public static void start(Context ctx) {
		context = ctx.getApplicationContext();
		if (!ImageLoader.getInstance().isInited()) {
			// Closed before the asynchronous init is queued, so any waitForInit called after this
			// point blocks until the init reopens the lock.
			initLock.close();
			TaskExecutor.getInstance().execute(new ImageLoaderInitTask(ctx));
		}
	}

	public static ImageLoader waitForInit() {
		initLock.block();
		return ImageLoader.getInstance();
	}

	public static ImageLoaderConfiguration buildConfig(Context ctx) {
		final DisplayImageOptions opts = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		return new ImageLoaderConfiguration.Builder(ctx).writeDebugLogs().imageDownloader(new BaseImageDownloader(ctx))
				.defaultDisplayImageOptions(opts).diskCacheSize(10 * 1000 * 1000).build();
	}

	/**
	 * Starts each request of the list.
	 */
	public static void load(final List requests) {
		for (final Object request : requests) {
			load((ImageRequest) request);
		}
	}

	/**
	 * Loads the request's image into its target and reports to its listener. A blurred source is
	 * blurred after decoding, so the memory cache keeps the plain bitmap's key for the plain image.
	 */
	public static void load(final ImageRequest request) {
		waitForInit();
		final ImageSource source = request.source;
		DisplayImageOptions options = request.options;
		if (source.blurRadius > 0) {
			options = new DisplayImageOptions.Builder().cloneFrom(options != null ? options : DisplayImageOptions.createSimple())
					.postProcessor(new Blur(source)).build();
		}
		ImageLoader.getInstance().displayImage(source.url, request.target(), options, request.listener);
	}

	/**
	 * Scales the bitmap down by the source's down-sampling, blurs it with the native blur once per
	 * iteration (one pass more for an extra blur) and scales it back.
	 */
	static final class Blur implements BitmapProcessor {
		final ImageSource source;

		Blur(final ImageSource source) {
			this.source = source;
		}

		@Override
		public Bitmap process(final Bitmap bitmap) {
			final int sampling = Math.max(1, source.downSampling);
			final Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / sampling),
					Math.max(1, bitmap.getHeight() / sampling), true).copy(Bitmap.Config.ARGB_8888, true);
			final int passes = source.blurIterations + (source.extraBlur ? 1 : 0);
			for (int i = 0; i < passes; i++) {
				NativeUtils.blur(context, small, source.blurRadius);
			}
			return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
		}
	}
}
