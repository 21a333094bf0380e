package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * Dispatches queued event batches for upload once the batch queue is
 * initialized.
 */
public final class BatchSender extends com.quaderia.sdk.internal.Alohomora.QueueHolder {

	public BatchSender(File dir, com.squareup.tape.FileObjectQueue.Converter serializerEntryPoint) {
		super(dir, serializerEntryPoint);
	}

	/**
	 * Does nothing until onBatchQueueInitialized has set the queue.
	 */
	public final void dispatchNext() {
		if (this.queue != null) {
			BatchDispatcher eventQueue = new BatchDispatcher(this.queue);
			com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().schedule(eventQueue);
		}
	}

	@Subscribe
	@SuppressWarnings("unused")
	public final void onBatchUploaded(com.quaderia.sdk.internal.events.UploadResults.SuccessfulUpload request) {
		timber.log.Timber.d("Batch of events uploaded");

		if (queue.size() > 0) {
			if (this.queue != null) {
				// The uploaded head is removed before the next batch is dispatched, so the same
				// batch is not sent again.
				com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().schedule(new RemoveHeadTask(this.queue));
			}

			dispatchNext();
		}
	}

	@Subscribe
	@SuppressWarnings("unused")
	public final void onBatchEnqueued(com.quaderia.sdk.internal.events.UploadResults.BatchEnqueued request) {
		dispatchNext();
	}

	@Subscribe
	@SuppressWarnings("unused")
	public final void onBatchQueueInitialized(com.quaderia.sdk.internal.events.UploadResults.BatchQueueReady queueInitEvent) {
		// Once this is set, later enqueue and upload messages start dispatching.
		this.queue = queueInitEvent.queue;
	}
}
