package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.squareup.tape.Task;

/**
 * An event queue entry; running it hands its event (Alohomora) to the callback.
 */
public final class Flipendo implements Task {
	public final Orchideous Alohomora;

	public Flipendo(Orchideous event) {
		this.Alohomora = event;
	}

	public void execute(Object callback) {
		((Alohomora) callback).Alohomora(this.Alohomora);
	}

	public interface Alohomora {
		void Alohomora(Orchideous event);
	}
}
