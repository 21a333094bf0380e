package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.internal.events.UploadResults;
import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * Holds the persistent event queue, which is null until Ennervate has created it.
 */
public final class Levicorpus extends com.quaderia.sdk.internal.Alohomora.Levicorpus {

	public Levicorpus(File dir, com.squareup.tape.FileObjectQueue.Converter serializer) {
		super(dir, serializer);
	}

	/**
	 * False while the queue does not exist yet, so the caller keeps the event.
	 */
	public final boolean Alohomora(Orchideous event) {
		if (this.Tergeo == null) {
			return false;
		}
		this.Tergeo.add(new Flipendo(event));
		return true;
	}

	@Subscribe
	public final void onEventQueueInitialized(UploadResults.EventQueueReady queueInitEvent) {
		this.Tergeo = queueInitEvent.queue;
	}
}
