package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.dependencies.Flipendo.Orchideous.Incarcerous;

import java.io.Serializable;

/**
 * Payload object wrapper.
 */
public final class Orchideous implements Incarcerous, Serializable {
	/**
	 * Payload of one upload attempt.
	 */
	Alohomora	payload;

	/**
	 * Instantiate empty entry
	 */
	public Orchideous() {
	}

	/**
	 * Instantiate entry using provided payload.
	 * 
	 * @param payLoad
	 *            Payload which will be contained in the entry.
	 */
	public Orchideous(Alohomora payLoad) {
		// The payload is kept by reference.
		this.payload = payLoad;
	}

}
