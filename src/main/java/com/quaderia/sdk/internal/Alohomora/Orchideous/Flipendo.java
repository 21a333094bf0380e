package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.squareup.tape.Task;

/**
 * An event queue entry; running it hands its event (Alohomora) to the callback. Entries are
 * written to the event queue file, so the class and field names are part of that file's format.
 */
public final class Flipendo implements Task {
	public final Orchideous Alohomora;

	public Flipendo(Orchideous event) {
		this.Alohomora = event;
	}

	public void execute(Object callback) {
		((Callback) callback).onEvent(this.Alohomora);
	}

	public interface Callback {
		void onEvent(Orchideous event);
	}
}
