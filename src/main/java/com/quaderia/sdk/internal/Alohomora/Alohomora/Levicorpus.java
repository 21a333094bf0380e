package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.internal.Incendio;

import java.io.File;
import java.io.IOException;

/**
 * This task initializes the FIFO batch queue and sends the message to
 * internal message bus.
 */
public final class Levicorpus implements Runnable {

	/**
	 * Entry point for storing events persistently.
	 */
	private com.quaderia.sdk.dependencies.Flipendo.Orchideous.Orchideous.Alohomora		serializer;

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
	public Levicorpus(File dir, com.quaderia.sdk.dependencies.Flipendo.Orchideous.Orchideous.Alohomora serializerEntryPoint) {
		this.directory = dir;
		this.serializer = serializerEntryPoint;
	}

	/**
	 * Create FIFO queue and post it.
	 */
	@Override
	public final void run() {
		Flipendo queue = createQueue();
		// The queue reaches its users only through this message on the Incendio bus.
		Incendio.Alohomora().Tergeo(new com.quaderia.sdk.internal.Orchideous.Alohomora.Orchideous(queue));
	}

	/**
	 * Instantiate new FIFO queue, falling back to memory if the file queue
	 * cannot be created.
	 * 
	 * @return FIFO queue.
	 */
	private Flipendo createQueue() {
		// The batch file is always named "batch_queue" inside the given directory.
		File queueFile = new File(directory, "batch_queue");
		com.quaderia.sdk.dependencies.Flipendo.Orchideous.Orchideous persqueue = null;
		boolean creator = true;

		try {
			persqueue = new com.quaderia.sdk.dependencies.Flipendo.Orchideous.Orchideous(
					queueFile, serializer);
		} catch (IOException ioex) {
			com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora.Alohomora("Failed to create persistent queue. Using only in memory queue");
			// After an IOException the batches live only in memory and are lost when the process
			// ends.
			creator = false;
		}

		Flipendo queue = null;

		if (!creator) {
			com.quaderia.sdk.dependencies.Flipendo.Orchideous.Tergeo memoryqueue = new com.quaderia.sdk.dependencies.Flipendo.Orchideous.Tergeo();
			queue = new Flipendo(memoryqueue);
		} else {
			queue = new Flipendo(persqueue);
		}

		return queue;
	}
}
