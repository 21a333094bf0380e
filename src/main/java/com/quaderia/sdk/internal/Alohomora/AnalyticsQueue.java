package com.quaderia.sdk.internal.Alohomora;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.InMemoryObjectQueue;
import com.squareup.tape.TaskQueue;

/**
 * Base class for queues backed either by memory or by a file.
 */
public abstract class AnalyticsQueue extends TaskQueue {

	/**
	 * Builds the queue on the in-memory backing.
	 */
	public AnalyticsQueue(InMemoryObjectQueue queue) {
		// Both constructors pass the backing straight to TaskQueue; the subclass chooses memory or
		// file.
		super(queue);
	}

	/**
	 * Builds the queue on the file-backed storage.
	 */
	public AnalyticsQueue(FileObjectQueue queue) {
		super(queue);
	}

}
