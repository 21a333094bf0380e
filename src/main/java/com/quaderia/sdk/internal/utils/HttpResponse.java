package com.quaderia.sdk.internal.utils;

import java.util.Map;

/**
 * An HTTP response: status code, headers and body.
 */
public final class HttpResponse {
	public final int code;
	/**
	 * The map as returned by getHeaderFields: each header name maps to a list of values.
	 */
	public final Map headers;
	public final String body;

	public HttpResponse(int code, Map headers, String body) {
		this.code = code;
		this.headers = headers;
		this.body = body;
	}
}
