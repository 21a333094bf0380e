package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.UploadResults;

import java.io.File;
import java.io.IOException;

/**
 * Creates the persistent event queue ("event_queue" in the given directory, in memory if the file
 * can't be used) and posts it.
 */
public final class EventQueueInitializer implements Runnable {
	private final File directory;
	private final com.squareup.tape.FileObjectQueue.Converter serializer;

	public EventQueueInitializer(File dir, com.squareup.tape.FileObjectQueue.Converter serializer) {
		this.directory = dir;
		this.serializer = serializer;
	}

	@Override
	public final void run() {
		com.quaderia.sdk.internal.Alohomora.AnalyticsQueue queue;
		try {
			queue = new com.quaderia.sdk.internal.Alohomora.AnalyticsQueue(
					new com.squareup.tape.FileObjectQueue(new File(directory, "event_queue"), serializer)) {
			};
		} catch (IOException e) {
			timber.log.Timber.d("Failed to create persistent event queue. Using only in memory queue");
			queue = new com.quaderia.sdk.internal.Alohomora.AnalyticsQueue(new com.squareup.tape.InMemoryObjectQueue()) {
			};
		}
		EventBusHolder.getBus().post(new UploadResults.EventQueueReady(queue));
	}
}
