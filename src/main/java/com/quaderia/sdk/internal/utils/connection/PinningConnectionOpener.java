/*
 * Opens an HttpURLConnection for a URL. Connections to two fixed HTTPS prefixes get the socket
 * factory from SslSocketFactoryProvider, and all other URLs keep the platform default. The factory
 * is fetched on first use and then kept in a field for later calls.
 */
package com.quaderia.sdk.internal.utils.connection;

import com.quaderia.sdk.internal.utils.SslSocketFactoryProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class PinningConnectionOpener extends ConnectionOpener {
	private SSLSocketFactory sslSocketFactory;

	@Override
	public final HttpURLConnection open(URL url) throws IOException {
		HttpURLConnection httpURLConnection;
		// Backend hosts get the SDK's own SSL socket factory
		if (url.toString().startsWith("https://api.sdk-vendor.example") || url.toString().startsWith("https://analytics.backend.sdk-vendor.example")) {
			HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
			// A null from the provider is not stored, so after the IOException the next call asks
			// the provider again.
			if (this.sslSocketFactory == null) {
				this.sslSocketFactory = SslSocketFactoryProvider.getSocketFactory();
				if (this.sslSocketFactory == null) {
					throw new IOException("Could not create SSL socket factory!");
				}
			}
			httpsURLConnection.setSSLSocketFactory(this.sslSocketFactory);
			httpURLConnection = httpsURLConnection;
		} else {
			httpURLConnection = (HttpURLConnection) url.openConnection();
		}
		return httpURLConnection;
	}
}
