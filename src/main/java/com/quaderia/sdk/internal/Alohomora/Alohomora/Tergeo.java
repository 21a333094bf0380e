package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * Dispatches queued event batches for upload once the batch queue is
 * initialized.
 */
public final class Tergeo extends com.quaderia.sdk.internal.Alohomora.Levicorpus {

	public Tergeo(File dir, com.squareup.tape.FileObjectQueue.Converter serializerEntryPoint) {
		super(dir, serializerEntryPoint);
	}

	/**
	 * Does nothing until onBatchQueueInitialized has set the queue.
	 */
	public final void Alohomora() {
		if (this.Tergeo != null) {
			Ennervate eventQueue = new Ennervate(this.Tergeo);
			com.quaderia.sdk.internal.utils.Tergeo.Flipendo.Alohomora().Tergeo(eventQueue);
		}
	}

	@Subscribe
	@SuppressWarnings("unused")
	public final void onBatchUploaded(com.quaderia.sdk.internal.events.UploadResults.SuccessfulUpload request) {
		timber.log.Timber.d("Batch of events uploaded");

		if (Tergeo.size() > 0) {
			if (this.Tergeo != null) {
				// The uploaded head is removed before the next batch is dispatched, so the same
				// batch is not sent again.
				com.quaderia.sdk.internal.utils.Tergeo.Flipendo.Alohomora().Tergeo(new Prior_Incantato(this.Tergeo));
			}

			Alohomora();
		}
	}

	@Subscribe
	@SuppressWarnings("unused")
	public final void onBatchEnqueued(com.quaderia.sdk.internal.events.UploadResults.BatchEnqueued request) {
		Alohomora();
	}

	@Subscribe
	@SuppressWarnings("unused")
	public final void onBatchQueueInitialized(com.quaderia.sdk.internal.events.UploadResults.BatchQueueReady queueInitEvent) {
		// Once this is set, later enqueue and upload messages start dispatching.
		this.Tergeo = queueInitEvent.queue;
	}
}
