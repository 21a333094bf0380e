/*
 * Takes its batch queue from the BatchQueueReady bus message and schedules a BatchDispatcher on
 * the TaskExecutor when a batch is enqueued. After a successful upload it schedules removal of the
 * head and then another dispatch.
 */
package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.squareup.otto.Subscribe;
import com.squareup.tape.FileObjectQueue;
import com.quaderia.sdk.internal.Alohomora.QueueHolder;
import com.quaderia.sdk.internal.events.UploadResults;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

import java.io.File;

import timber.log.Timber;

/**
 * Dispatches queued event batches for upload once the batch queue is
 * initialized.
 */
public final class BatchSender extends QueueHolder {

	public BatchSender(File dir, FileObjectQueue.Converter serializerEntryPoint) {
		super(dir, serializerEntryPoint);
	}

	public final void dispatchNext() {
		// Before the queue arrives, a dispatch request does nothing.
		if (this.queue != null) {
			BatchDispatcher eventQueue = new BatchDispatcher(this.queue);
			TaskExecutor.getInstance().schedule(eventQueue);
		}
	}

	@Subscribe
	@SuppressWarnings("unused")
	public final void onBatchUploaded(UploadResults.SuccessfulUpload request) {
		Timber.d("Batch of events uploaded");

		// With an empty queue there is no head to remove, so neither task is scheduled.
		if (queue.size() > 0) {
			if (this.queue != null) {
				TaskExecutor.getInstance().schedule(new RemoveHeadTask(this.queue));
			}

			dispatchNext();
		}
	}

	@Subscribe
	@SuppressWarnings("unused")
	public final void onBatchEnqueued(UploadResults.BatchEnqueued request) {
		dispatchNext();
	}

	@Subscribe
	@SuppressWarnings("unused")
	public final void onBatchQueueInitialized(UploadResults.BatchQueueReady queueInitEvent) {
		// BatchQueueInitializer posts this message with the queue it created.
		this.queue = queueInitEvent.queue;
	}
}
