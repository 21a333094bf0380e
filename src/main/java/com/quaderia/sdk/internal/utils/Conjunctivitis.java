package com.quaderia.sdk.internal.utils;

import java.io.IOException;

/**
 * An HTTP request that ended in an error status; the response is kept in Alohomora.
 */
public final class Conjunctivitis extends IOException {
	public final Imperio Alohomora;

	public Conjunctivitis(Imperio response) {
		super("HTTP status " + response.Alohomora);
		this.Alohomora = response;
	}
}
