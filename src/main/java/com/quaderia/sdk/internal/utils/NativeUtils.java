package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeUtils {
	static boolean loaded;
	static int libVersion;
	
	static {
		loaded = false;
		libVersion = 7;
	}
	
	/**
	 * Extract the native library to the internal directory if it's not already
	 * there and prepare to use it.
	 * 
	 * @return The file to load from if needed, or null if you should use
	 *         {@see System#loadLibrary} directly instead.
	 */
	public static synchronized File extractLibrary(Context ctx) {
		// The file name carries ABI and library version, so a version bump forces a fresh
		// extraction.
		File result = null;

		result = new File(Directories.internalDir(ctx), "libxplode."
				+ DeviceInfo.getCpuAbi() + "." + libVersion + ".so");

		if (!result.exists()) {
			// Older libxplode files are deleted first so only the current version remains;
			// listFiles can return null.
			final File[] xplDirFiles = Directories.internalDir(ctx).listFiles();
			for (final File xplDirEntry : xplDirFiles == null ? new File[0] : xplDirFiles) {
				if (xplDirEntry.getName().startsWith("libxplode")) {
					xplDirEntry.delete();
				}
			}

			InputStream inst = null;
			FileOutputStream outst = null;

			try {
				inst = Directories
						.openAsset(
								ctx,
								"xplode/libs/" + DeviceInfo.getCpuAbi()
										+ "/libxplode.so");
				outst = new FileOutputStream(result);

				final byte[] buf = new byte[8 * 1024];
				int len;

				while ((len = inst.read(buf)) > 0) {
					outst.write(buf, 0, len);
				}

				outst.close();
				inst.close();
			} catch (final Exception e) {
				Timber.d("Failed to extract library!", e);
				result.delete();
				result = null;
			} finally {
				if (outst != null) {
					try {
						outst.close();
					} catch (IOException e) {
					}
				}
				if (inst != null) {
					try {
						inst.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return result;
	}

	/**
	 * Loading happens at most once; a failed load is retried on the next call.
	 */
	private static synchronized boolean loadLibrary(Context ctx) {
		if (loaded)
			return true;

		final File load = extractLibrary(ctx);
		if (load == null) {
			try {
				System.loadLibrary("xplode");
				Timber.d("Loaded natively attached libxplode.so.");
			} catch (final UnsatisfiedLinkError e) {
				Timber.d(
						"Xplode native acceleration library not available!",
						e);
				return false;
			}
		} else {
			// An UnsatisfiedLinkError here is not caught and propagates to the caller.
			System.load(load.getAbsolutePath());
		}

		loaded = true;
		return true;
	}

	public static void blur(Context ctx, Bitmap target, int strength) {
		blur(ctx, target, target.getHeight(), strength, false);
	}

	public static void blurUnbounded(Context ctx, Bitmap target, int strength) {
		blur(ctx, target, 0, strength, false);
	}

	public static void blur(Context ctx, Bitmap target, int y1, int strength, boolean side) {
		// Nop when library is not available
		if (!loadLibrary(ctx))
			return;
		if (!target.isMutable())
			throw new IllegalArgumentException(
					"Blurred bitmap must be mutable!");
		// Bitmaps one pixel wide or tall are left unchanged.
		if ((target.getWidth() <= 1) || (target.getHeight() <= 1))
			return;
		if (target.getHeight() <= 0)
			throw new IllegalArgumentException(
					"Starting Y for blurring is out of bounds.");

		// A y1 of 0 means the whole height; otherwise it must lie in 1 to the bitmap height.
		if (y1 != 0 && (y1 < 0 || y1 > target.getHeight()))
			throw new IllegalArgumentException(
					"Ending Y must be greater than starting Y "
							+ "and not greater than image height.");

		// Tone always evaluates to 0; non-positive strength leaves the bitmap unchanged.
		if (strength > 0)
			bip(target, 0, y1, strength, Math.min(255, Math.max(-255, 0)),
					side);
	}

	/**
	 * Apply box blur to the target bitmap.
	 *
	 * @param bmp
	 * @param y0 starting y
	 * @param y1 ending y
	 * @param strength blur strength
	 * @param tone tone adjustment, clamped to -255..255
	 * @param side true to blur sides.
	 */
	private static native void bip(Bitmap bmp, int y0, int y1, int strength, int tone,
			boolean side);
}
