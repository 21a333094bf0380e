package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.internal.Alohomora.AnalyticsQueue;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.network.requests.BatchUploader;

import timber.log.Timber;

/**
 * Takes the next batch from the queue and passes it to the network queue.
 */
public final class BatchDispatcher implements Runnable {

	/**
	 * Events batch is stored and taken from this queue.
	 */
	private AnalyticsQueue	queue;

	/**
	 * Instantiate new batch dispatcher to read batches and pass them into network
	 * queue.
	 * 
	 * @param eventQueue Batch queue.
	 */
	public BatchDispatcher(AnalyticsQueue eventQueue) {
		this.queue = eventQueue;
	}

	/**
	 * Enqueue the next batch for upload.
	 */
	@Override
	public final void run() {
		try {
			// The head batch is read here. Its removal happens only in RemoveHeadTask, after the
			// upload succeeds.
			Orchideous eventEntry = (Orchideous) this.queue.peek();

			// An empty queue makes this run a no-op.
			if (eventEntry != null) {
				Alohomora payload = eventEntry.payload;
				BatchUploader request = new BatchUploader(payload);
				// Each run adds one upload for the current head. Two runs before the head is
				// removed send the same batch twice.
				RequestQueue.getInstance().add(request);

				Timber.d("Batch enqueued to network queue");
				Timber.d("Uploading new batch...");
			}
		} catch (Exception ex) {
			Timber.d("Corrupted queue file, deleting it...", ex);

			// Corrupted queue file, deleting it!
			AnalyticsQueue queue = this.queue;

			// Any failure while reading or enqueuing clears the whole queue. It removes entries
			// while size() reports more than zero.
			while (queue.size() > 0) {
				queue.remove();
			}
		}
	}
}
