/*
 * Runs as a task that builds the event queue and hands it over by posting an EventQueueReady event
 * on the shared bus, where EventQueue stores it. Until that post arrives, EventQueue.add returns
 * false and EventCollector keeps events in its pending list.
 */
package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.Alohomora.AnalyticsQueue;
import com.quaderia.sdk.internal.events.UploadResults;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.InMemoryObjectQueue;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Creates the persistent event queue ("event_queue" in the given directory, in memory if the file
 * can't be used) and posts it.
 */
public final class EventQueueInitializer implements Runnable {
	private final File directory;
	private final FileObjectQueue.Converter serializer;

	public EventQueueInitializer(File dir, FileObjectQueue.Converter serializer) {
		this.directory = dir;
		this.serializer = serializer;
	}

	@Override
	public final void run() {
		AnalyticsQueue queue;
		try {
			// The queue file is named "event_queue" inside the given directory.
			queue = new AnalyticsQueue(
					new FileObjectQueue(new File(directory, "event_queue"), serializer)) {
			};
		} catch (IOException e) {
			Timber.d("Failed to create persistent event queue. Using only in memory queue");
			queue = new AnalyticsQueue(new InMemoryObjectQueue()) {
			};
		}
		// The post follows either branch, so subscribers get a queue whether or not the file could
		// be opened.
		EventBusHolder.getBus().post(new UploadResults.EventQueueReady(queue));
	}
}
