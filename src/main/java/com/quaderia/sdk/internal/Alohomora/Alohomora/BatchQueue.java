package com.quaderia.sdk.internal.Alohomora.Alohomora;

public final class BatchQueue extends com.quaderia.sdk.internal.Alohomora.AnalyticsQueue {

	@Override
	public final void add(Object entry) {
		// The cast makes an entry of any other type fail with ClassCastException before it reaches
		// the queue.
		super.add((Orchideous) entry);
	}

	public BatchQueue(com.squareup.tape.InMemoryObjectQueue memoryqueue) {
		super(memoryqueue);
	}

	public BatchQueue(com.squareup.tape.FileObjectQueue persqueue) {
		super(persqueue);
	}

}
