package com.pelverix.android;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads the native library packed as a raw resource for the device's ABI.
 */
final class NativeLibraryLoader {
	/** ABIs that have a library; any other one (or none) is unknown. */
	enum Abi {
		armeabi, armeabi_v7a, mips, x86, unknown;

		static Abi fromName(String abi) {
			if ("armeabi".equals(abi)) {
				return armeabi;
			} else if ("armeabi-v7a".equals(abi)) {
				return armeabi_v7a;
			} else if ("mips".equals(abi)) {
				return mips;
			} else if ("x86".equals(abi)) {
				return x86;
			}
			return unknown;
		}
	}

	/**
	 * Set once a library is loaded; it stays mapped for the life of the process, so it is never
	 * written again.
	 */
	private static boolean loaded;

	private NativeLibraryLoader() {
	}

	/**
	 * Copies the raw resource to an app-private file and loads it. False when the id is 0 or the
	 * library can't be read or loaded.
	 */
	static synchronized boolean load(int resId, Context context) {
		// Once loaded, every later call returns true without reading resId, so only one library is
		// ever loaded.
		if (loaded) {
			return true;
		}
		if (resId == 0) {
			NextpeerLog.e("no native library for this ABI");
			return false;
		}
		try {
			// The same file name is used for any resource id, and the file is overwritten on each
			// attempt.
			File file = new File(context.getDir("lib", Context.MODE_PRIVATE), "libnativetest.so");
			InputStream in = context.getResources().openRawResource(resId);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8 * 1024];
				int length;
				// The loop stops at end of stream, when read returns -1, and also on a zero-length
				// read.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			} finally {
				out.close();
				in.close();
			}
			// System.load needs an absolute path. The loaded flag is set only after this call
			// returns.
			System.load(file.getAbsolutePath());
			loaded = true;
		} catch (Throwable e) {
			// Throwable is caught, so an UnsatisfiedLinkError also ends in a false result instead
			// of escaping.
			NextpeerLog.e("Failed to load native library: " + e);
		}
		return loaded;
	}
}
