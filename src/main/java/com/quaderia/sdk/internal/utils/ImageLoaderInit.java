package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.os.ConditionVariable;

import com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous.Alohomora;
import com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous.Orchideous;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Flipendo.Tergeo;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Levicorpus_2;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Reducio;

import java.io.File;

public final class ImageLoaderInit {
	/**
	 * Starts open so waitForInit does not block when start never closes it.
	 */
	static ConditionVariable initLock = new ConditionVariable(true);

	public static void start(Context ctx) {
		if (!Reducio.Tergeo().Alohomora()) {
			// Closed before the asynchronous init is queued, so any waitForInit called after this
			// point blocks until the init reopens the lock.
			initLock.close();
			com.quaderia.sdk.internal.utils.Tergeo.Flipendo.Alohomora().Alohomora(new Oppugno(ctx));
		}
	}

	public static Reducio waitForInit() {
		initLock.block();
		return Reducio.Tergeo();
	}

	public static Levicorpus_2 buildConfig(Context ctx) {
		final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2.Alohomora optsBuilder = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2.Alohomora();
		optsBuilder.Incarcerous = true;
		optsBuilder.Incendio = true;
		final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2 opts = optsBuilder.Alohomora();

		final Levicorpus_2.Alohomora builder = new Levicorpus_2.Alohomora(ctx);
		builder.Protego = true;
		builder.Imperio = new Tergeo(ctx);
		builder.Conjunctivitis = opts;
		if (builder.Mobilicorpus != null) {
			// Logged when a disk cache was already set together with a size limit; here
			// Mobilicorpus is still null at this point.
			com.quaderia.sdk.dependencies.Alohomora.Tergeo.Flipendo.Tergeo("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
		}
		// Disk cache limit of 10,000,000 bytes, which sends the later branch to the size-limited
		// cache.
		builder.Oppugno = 10 * 1000 * 1000;

		// fill in defaults for everything not set above
		if (builder.Tergeo == null) {
			builder.Tergeo = com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora_2.Alohomora(builder.Ennervate,
					builder.Incarcerous, builder.Reducio);
		} else {
			builder.Levicorpus = true;
		}
		if (builder.Flipendo == null) {
			builder.Flipendo = com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora_2.Alohomora(builder.Ennervate,
					builder.Incarcerous, builder.Reducio);
		} else {
			builder.Prior_Incantato = true;
		}
		if (builder.Mobilicorpus == null) {
			if (builder.Sectumsempra == null) {
				builder.Sectumsempra = new Orchideous();
			}
			final Context appContext = builder.Orchideous;
			final Alohomora nameGenerator = builder.Sectumsempra;
			final long cacheSize = builder.Oppugno;
			final int fileCount = builder.Erecto;
			final File cacheDir = com.quaderia.sdk.dependencies.Alohomora.Tergeo.Ennervate.Alohomora(appContext, false);
			File reserveDir = new File(cacheDir, "uil-images");
			// Falls back to the cache root when the subfolder is missing and cannot be created.
			if (!reserveDir.exists() && !reserveDir.mkdir()) {
				reserveDir = cacheDir;
			}
			com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Orchideous_2 diskCache;
			// With neither a size nor a file count limit, an unlimited cache is used; otherwise a
			// limited one with reserveDir as its secondary location.
			if (cacheSize <= 0L && fileCount <= 0) {
				final File preferredDir = com.quaderia.sdk.dependencies.Alohomora.Tergeo.Ennervate.Alohomora(appContext, true);
				diskCache = new com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Alohomora.Orchideous(preferredDir,
						reserveDir, nameGenerator);
			} else {
				final File preferredDir = com.quaderia.sdk.dependencies.Alohomora.Tergeo.Ennervate.Alohomora(appContext, true);
				final File imagesDir = new File(preferredDir, "uil-images");
				final File lruDir = imagesDir.exists() || imagesDir.mkdir() ? imagesDir : preferredDir;
				final com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Alohomora.Alohomora.Flipendo lruCache = new com.quaderia.sdk.dependencies.Alohomora.Alohomora.Alohomora.Alohomora.Alohomora.Flipendo(lruDir,
						nameGenerator, cacheSize, fileCount);
				diskCache = lruCache;
				lruCache.Tergeo_3 = reserveDir;
			}
			builder.Mobilicorpus = diskCache;
		}
		if (builder.Pack == null) {
			final int memoryCacheSize = builder.Silencio_2;
			// A zero setting means one eighth of the heap, e.g. 16 MB for a 128 MB maxMemory.
			final int maxSize = memoryCacheSize == 0 ? (int) (Runtime.getRuntime().maxMemory() / 8L) : memoryCacheSize;
			builder.Pack = new com.quaderia.sdk.dependencies.Alohomora.Alohomora.Orchideous.Alohomora.Orchideous(maxSize);
		}
		// Wraps whatever memory cache was chosen, so it runs after the default is filled in.
		if (builder.Incendio) {
			builder.Pack = new com.quaderia.sdk.dependencies.Alohomora.Alohomora.Orchideous.Alohomora.Alohomora(builder.Pack,
					new com.quaderia.sdk.dependencies.Alohomora.Tergeo.Prior_Incantato());
		}
		if (builder.Imperio == null) {
			builder.Imperio = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Flipendo.Alohomora_2(builder.Orchideous);
		}
		if (builder.Aparecium == null) {
			builder.Aparecium = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Orchideous.Alohomora(builder.Protego);
		}
		if (builder.Conjunctivitis == null) {
			builder.Conjunctivitis = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2.Alohomora()
					.Alohomora();
		}
		return new Levicorpus_2(builder, (byte) 0);
	}
}
