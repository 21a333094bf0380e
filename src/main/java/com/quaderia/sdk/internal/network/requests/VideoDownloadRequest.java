/*
 * Streams url into a MediaCache file, and reports the outcome on the event bus with the breakpoint
 * and url so listeners can match results to requests. The context is held weakly. If it has been
 * collected, perform returns null without downloading or posting anything.
 */
package com.quaderia.sdk.internal.network.requests;

import android.content.Context;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.promo.MediaCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a promotion's video (from url) into the media cache. Success posts
 * BusEvents.MediaLoaded; a failure posts BusEvents.MediaLoadFailed with this attempt's number,
 * for a retry.
 */
public final class VideoDownloadRequest extends ApiRequest {
	public final String url;
	private final WeakReference context;
	private final int attempt;
	private final String breakpoint;

	public VideoDownloadRequest(WeakReference context, int attempt, String breakpoint, String url) {
		this.context = context;
		this.attempt = attempt;
		this.breakpoint = breakpoint;
		this.url = url;
	}

	@Override
	public final Object perform() throws RequestException {
		Context appContext = (Context) context.get();
		if (appContext == null) {
			return null;
		}
		// The file name holds the url's hash. An existing file with that hash is reused and
		// overwritten.
		File file = MediaCache.getFile(appContext, url);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8 * 1024];
				int length;
				// Copies in 8 KiB chunks until read returns zero or less.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				out.close();
				in.close();
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			// The partial file is deleted before MediaLoadFailed is posted with this attempt
			// number, and then the caller gets RequestException(-2).
			file.delete();
			EventBusHolder.getBus().post(new BusEvents.MediaLoadFailed(context, attempt, breakpoint,
					url, true));
			throw new RequestException(-2);
		}
		EventBusHolder.getBus().post(new BusEvents.MediaLoaded(context, breakpoint,
				url, file.getAbsolutePath()));
		return file;
	}
}
