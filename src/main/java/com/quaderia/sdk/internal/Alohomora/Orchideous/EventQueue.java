package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.internal.events.UploadResults;
import com.quaderia.sdk.internal.Alohomora.QueueHolder;
import com.squareup.otto.Subscribe;
import com.squareup.tape.FileObjectQueue;

import java.io.File;

/**
 * Holds the persistent event queue, which is null until EventQueueInitializer has created it.
 */
public final class EventQueue extends QueueHolder {

	public EventQueue(File dir, FileObjectQueue.Converter serializer) {
		super(dir, serializer);
	}

	/**
	 * False while the queue does not exist yet, so the caller keeps the event.
	 */
	public final boolean add(Orchideous event) {
		// The queue is null until an EventQueueReady post arrives.
		if (this.queue == null) {
			return false;
		}
		// Each event is wrapped in a Flipendo entry, which is what the queue stores.
		this.queue.add(new Flipendo(event));
		return true;
	}

	@Subscribe
	public final void onEventQueueInitialized(UploadResults.EventQueueReady queueInitEvent) {
		// Set from the bus post made by EventQueueInitializer.run. Each such post replaces the
		// queue.
		this.queue = queueInitEvent.queue;
	}
}
