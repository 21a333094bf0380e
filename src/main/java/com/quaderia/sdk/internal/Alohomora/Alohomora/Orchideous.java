package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.squareup.tape.Task;

import java.io.Serializable;

/**
 * Payload object wrapper, the entry of the batch queue file; its class and field names are part
 * of that file's format.
 */
public final class Orchideous implements Task, Serializable {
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

	public void execute(Object callback) {
	}

}
