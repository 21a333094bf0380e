/*
 * Captures game frames through a native library. initRenderOffscreen picks and loads the library
 * for the device's primary ABI, then sets up a square power-of-two texture; doPreDraw, doPostDraw
 * and doCopyBuffer drive the native side around drawing. The native side reports back through the
 * static nativeCallback methods, which forward to one lazily created shared instance and from
 * there to the registered callback. A one-permit semaphore orders the steps: doPreDraw takes the
 * permit, and proccessBuffer gives it back once the pixel buffer has arrived and been turned into
 * a vertically flipped Bitmap. Failures along the way reach the callback's nativeCrashed.
 */
package com.pelverix.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Semaphore;

public final class NextpeerNativeScreenshot {

	public interface NPNativeScreenshotCallback {
		public void screenshotProccessCompleted(Bitmap screenshotBmp);
		public void initializationCompleted();
		public void nativeCrashed();
	}

	/**
	 * Set only after the native library has loaded, and read by proccessBuffer as the bitmap size;
	 * while still 0, createBitmap there throws and the failure goes to nativeCrashed.
	 */
	private int width = 0, height = 0;
	private static NextpeerNativeScreenshot instance = null;
	/**
	 * Null until initRenderOffscreen runs; while null, each callback method logs an error instead
	 * of notifying.
	 */
	private NPNativeScreenshotCallback callback;
	/**
	 * One permit, so a second doPreDraw or an initRenderOffscreen blocks until proccessBuffer has
	 * returned the permit taken by the previous doPreDraw.
	 */
	private Semaphore semaphore = new Semaphore(1);

	/*
	 * Rounds up to the next power of 2
	 */
	private static int nextPowerOfTwo(int a) {
		// A power of two has a single set bit, so a & (a - 1) is 0 and the value comes back
		// unchanged, as it does for 0; for 600, log2 is about 9.23, i is 9 and the result is 1024.
		if ((a & (a - 1)) != 0) {
			int i = (int) (Math.log(a) / Math.log(2));
			// Addition binds tighter than shift, so this is 1 << (i + 1).
			a = 1 << i + 1;
		}

		return a;
	}

	public static NextpeerNativeScreenshot getInstance() {
		if (instance == null) {
			instance = new NextpeerNativeScreenshot();
		}

		return instance;
	}

	/**
	 * Static entry points for native code, forwarded to the shared instance.
	 */
	public static void nativeCallbackCrashed() {
		NextpeerLog.d("nativeCrashed");
		getInstance().nativeCrashed();
	}
	
	
	public static void nativeCallbackInitializationCompleted() {
		getInstance().initializationCompleted();
	}

	public static void nativeCallbackProccessBuffer(byte[] buffer) {
		getInstance().proccessBuffer(buffer);
	}

	public final void doCopyBuffer() {
		NextpeerLog.d("Doing copy buffer");
		nativeCopyBuffer();
	}

	private static native void nativeCopyBuffer();

	public final void doPostDraw() {
		NextpeerLog.d("Doing a post draw");
		nativePostDraw();
	}

	private static native void nativePostDraw();

	/**
	 * Blocks until the previous frame's buffer has gone through proccessBuffer.
	 */
	public final void doPreDraw() {
		try {
			this.semaphore.acquire();
		} catch (InterruptedException e) {
			NextpeerLog.d("Thread " + Thread.currentThread().getId()
					+ " interrapted while waiting on doPreDrow");
			// After an interruption the crash is reported and nativePreDraw below still runs.
			nativeCrashed();
		}
		NextpeerLog.d("Doing a pre draw");
		nativePreDraw();
	}

	private static native void nativePreDraw();

	/**
	 * Loads the native library for the device ABI and initializes the off
	 * screen texture used for drawing.
	 * 
	 * @param width
	 *            - The width of the game screen
	 * @param height
	 *            - The height of the game screen
	 * @param screenshotCallback
	 *            - Receives the native callbacks
	 */
	public final void initRenderOffscreen(Context context, int width,
			int height, NPNativeScreenshotCallback screenshotCallback) {
		// Stored before any waiting, so every failure below can already be reported through it.
		callback = screenshotCallback;

		// Wait until no draw is pending
		try {
			// Holding the permit keeps doPreDraw out while the library loads and the texture is
			// set up.
			semaphore.acquire();
		} catch (InterruptedException e) {
			NextpeerLog.e("Thread " + Thread.currentThread().getId()
					+ " interrapted while waiting on initRenderOffscreen, Exception - " + e.getMessage());
			nativeCrashed();
			// Returns without a release because acquire did not succeed, so no permit is held.
			return;
		}
		// Get the device's primary ABI
		String nativeABI = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String[] abis = Build.SUPPORTED_ABIS;
			// The first entry is the device's most preferred ABI; an empty array leaves nativeABI
			// null.
			if (abis!=null && abis.length>0)
				nativeABI = abis[0];
		} else {
			nativeABI = Build.CPU_ABI;
		}
		
		
		NextpeerLog.d("Device abi (Application binary interface) -  "+nativeABI);
		
		// Load the matching native library
		int niddictionLibResource = 0;
		
		// ABIs with no case below leave the resource id at 0 for the load call.
		switch (NativeLibraryLoader.Abi.fromName(nativeABI)) {
			
		case armeabi:
			niddictionLibResource = R.raw.libnativetestarmeabi;
			break;
			
		case armeabi_v7a:
			niddictionLibResource = R.raw.libnativetestarmeabiv7a;
			break;
			
		case mips:
			niddictionLibResource = R.raw.libnativetestmips;
			break;
			
		case x86:
			niddictionLibResource = R.raw.libnativetestx86;
			break;
		
		default:
			break;
		}
		
		if (!NativeLibraryLoader.load(niddictionLibResource, context)) {
			NextpeerLog.e("failed to load native library");
			nativeCrashed();
			// Without the library no draw can follow, so the permit taken above goes back.
			semaphore.release();
			return;
		}
		
		// Save the params
		this.height = height;
		// Sizes are saved only after a successful load, so the failure paths above keep the
		// earlier values.
		this.width = width;

		// Find the upper bound squared texture
		int next_pow = Math.max(nextPowerOfTwo(width), nextPowerOfTwo(height));

		// For an 800x480 game the size is max(1024, 512) = 1024, giving a 1024x1024 buffer while
		// 800x480 still goes in as the render size.
		NextpeerLog
				.d("Initializing off screen rendering for width " + next_pow
						+ " and height " + next_pow);
		// Initialize the texture for the game to draw on
		nativeInitTextureForDrawing(next_pow, next_pow, 0, this.width,
				this.height);
		// Gives the permit back so the first doPreDraw can take it.
		semaphore.release();
	}

	private static native void nativeInitTextureForDrawing(int buffer_width,
			int buffer_height, int tex_id, int render_width, int render_height);

	public final void initializationCompleted() {
		if (callback != null) {
			callback.initializationCompleted();
		}else {
			NextpeerLog.e("mScreenshotCallback is null!");
		}
	}
	
	public final void nativeCrashed() {
		if (callback != null) {
			callback.nativeCrashed();
		}else {
			NextpeerLog.e("mScreenshotCallback is null!");
		}
	}

	public final void proccessBuffer(byte[] buffer) {
		// Released first, so the next doPreDraw is unblocked even when the conversion below fails.
		semaphore.release();
		Bitmap screenshotBmp = null;
		// A null buffer skips conversion, and the callback receives a null bitmap.
		if (buffer != null) {
			try {
				ByteBuffer bf = ByteBuffer.wrap(buffer);
				bf.order(ByteOrder.nativeOrder());
				// copyPixelsFromBuffer needs width * height * 4 bytes for ARGB_8888 and throws a
				// RuntimeException when the buffer is shorter, which the catch below handles.
				Bitmap bmp = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				if (bmp != null) {
					bmp.copyPixelsFromBuffer(bf);
					Matrix m = new Matrix();
					// Scaling y by -1 mirrors the image vertically, so the buffer's first row ends
					// up at the bottom.
					m.preScale(1, -1);

					screenshotBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
							bmp.getHeight(), m, false);
				}
			} catch (RuntimeException copyFailed) {
				// After a failure, nativeCrashed is reported and the callback below still gets a
				// null screenshot.
				NextpeerLog.e("Failed to copy screenshot to memory, " + copyFailed.getMessage());
				nativeCrashed();
			}
		}

		if (callback != null) {
			callback.screenshotProccessCompleted(screenshotBmp);
		}else {
			NextpeerLog.e("mScreenshotCallback is null!");
		}
	}
}
