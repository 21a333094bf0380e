/*
 * A TaskQueue of batch entries over an in-memory or a file-backed tape queue. add casts each entry
 * to Orchideous, so an entry of any other type throws ClassCastException.
 */
package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.internal.Alohomora.AnalyticsQueue;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.InMemoryObjectQueue;

public final class BatchQueue extends AnalyticsQueue {

	@Override
	public final void add(Object entry) {
		super.add((Orchideous) entry);
	}

	public BatchQueue(InMemoryObjectQueue memoryqueue) {
		super(memoryqueue);
	}

	public BatchQueue(FileObjectQueue persqueue) {
		super(persqueue);
	}

}
