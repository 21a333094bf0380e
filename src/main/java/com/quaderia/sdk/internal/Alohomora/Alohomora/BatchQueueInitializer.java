package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.UploadResults;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.InMemoryObjectQueue;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * This task initializes the FIFO batch queue and sends the message to
 * internal message bus.
 */
public final class BatchQueueInitializer implements Runnable {

	/**
	 * Entry point for storing events persistently.
	 */
	private FileObjectQueue.Converter		serializer;

	/**
	 * File system directory.
	 */
	private File		directory;

	/**
	 * Instantiates new queue initializer.
	 * 
	 * @param dir
	 *            Directory of file.
	 * @param serializerEntryPoint
	 *            Entry point for storing events persistently.
	 */
	public BatchQueueInitializer(File dir, FileObjectQueue.Converter serializerEntryPoint) {
		this.directory = dir;
		this.serializer = serializerEntryPoint;
	}

	/**
	 * Create FIFO queue and post it.
	 */
	@Override
	public final void run() {
		// Creating the queue and posting it happen on whichever thread runs this task.
		BatchQueue queue = createQueue();
		// The queue reaches its users only through this message on the bus.
		EventBusHolder.getBus().post(new UploadResults.BatchQueueReady(queue));
	}

	/**
	 * Instantiate new FIFO queue, falling back to memory if the file queue
	 * cannot be created.
	 * 
	 * @return FIFO queue.
	 */
	private BatchQueue createQueue() {
		// The batch file is always named "batch_queue" inside the given directory.
		File queueFile = new File(directory, "batch_queue");
		FileObjectQueue persqueue = null;
		boolean creator = true;

		try {
			// Only IOException is caught. Any other failure propagates, and then no ready message
			// is posted.
			persqueue = new FileObjectQueue(
					queueFile, serializer);
		} catch (IOException ioex) {
			Timber.d("Failed to create persistent queue. Using only in memory queue");
			// After an IOException the batches live only in memory and are lost when the process
			// ends.
			creator = false;
		}

		BatchQueue queue = null;

		// creator is false only after the IOException, so persqueue is non-null in the else
		// branch.
		if (!creator) {
			InMemoryObjectQueue memoryqueue = new InMemoryObjectQueue();
			queue = new BatchQueue(memoryqueue);
		} else {
			queue = new BatchQueue(persqueue);
		}

		return queue;
	}
}
