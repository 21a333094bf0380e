package com.quaderia.sdk.internal.Alohomora;

import com.quaderia.sdk.dependencies.Flipendo.Orchideous.Orchideous;
import com.quaderia.sdk.dependencies.Flipendo.Orchideous.Reducio;

/**
 * Base class for queues backed either by memory or by a file.
 */
public abstract class Tergeo extends Reducio {

	/**
	 * Builds the queue on the in-memory backing.
	 */
	public Tergeo(com.quaderia.sdk.dependencies.Flipendo.Orchideous.Tergeo queue) {
		super(queue);
	}

	/**
	 * Builds the queue on the file-backed storage.
	 */
	public Tergeo(Orchideous queue) {
		super(queue);
	}

}
