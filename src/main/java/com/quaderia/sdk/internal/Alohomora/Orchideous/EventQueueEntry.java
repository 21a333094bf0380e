package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.squareup.tape.Task;

/**
 * An event queue entry; running it hands its event to the callback.
 */
public final class EventQueueEntry implements Task {
	public final Orchideous event;

	public EventQueueEntry(Orchideous event) {
		this.event = event;
	}

	public void execute(Object callback) {
		((Callback) callback).onEvent(this.event);
	}

	public interface Callback {
		void onEvent(Orchideous event);
	}
}
