package com.quaderia.sdk.internal.Alohomora.Alohomora;

/**
 * Takes the next batch from the queue and passes it to the network queue.
 */
public final class BatchDispatcher implements Runnable {

	/**
	 * Events batch is stored and taken from this queue.
	 */
	private com.quaderia.sdk.internal.Alohomora.AnalyticsQueue	queue;

	/**
	 * Instantiate new batch dispatcher to read batches and pass them into network
	 * queue.
	 * 
	 * @param eventQueue Batch queue.
	 */
	public BatchDispatcher(com.quaderia.sdk.internal.Alohomora.AnalyticsQueue eventQueue) {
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

			if (eventEntry != null) {
				Alohomora payload = eventEntry.payload;
				com.quaderia.sdk.internal.network.requests.BatchUploader request = new com.quaderia.sdk.internal.network.requests.BatchUploader(payload);
				com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);

				timber.log.Timber.d("Batch enqueued to network queue");
				timber.log.Timber.d("Uploading new batch...");
			}
		} catch (Exception ex) {
			timber.log.Timber.d("Corrupted queue file, deleting it...", ex);

			// Corrupted queue file, deleting it!
			com.quaderia.sdk.internal.Alohomora.AnalyticsQueue queue = this.queue;

			// Any failure while reading or enqueuing clears the whole queue. It removes entries
			// while size() reports more than zero.
			while (queue.size() > 0) {
				queue.remove();
			}
		}
	}
}
