package com.quaderia.sdk.internal.utils;

import java.util.Map;

/**
 * An HTTP response: status (Alohomora), headers and body (Orchideous).
 */
public final class Imperio {
	public final int Alohomora;
	public final Map headers;
	public final String Orchideous;

	public Imperio(int code, Map headers, String body) {
		this.Alohomora = code;
		this.headers = headers;
		this.Orchideous = body;
	}
}
