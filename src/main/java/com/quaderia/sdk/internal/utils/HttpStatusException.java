package com.quaderia.sdk.internal.utils;

import java.io.IOException;

/**
 * An HTTP request that ended in an error status; the response is kept in response.
 */
public final class HttpStatusException extends IOException {
	public final HttpResponse response;

	public HttpStatusException(HttpResponse response) {
		// The message carries only the code. Code 0 means no status could be read.
		super("HTTP status " + response.code);
		this.response = response;
	}
}
