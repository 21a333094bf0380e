package com.quaderia.sdk.internal.Alohomora.Alohomora;

public final class Flipendo extends com.quaderia.sdk.internal.Alohomora.Tergeo {

	@Override
	public final void Alohomora(Object entry) {
		// The cast makes an entry of any other type fail with ClassCastException before it reaches
		// the queue.
		super.Alohomora((Orchideous) entry);
	}

	public Flipendo(com.quaderia.sdk.dependencies.Flipendo.Orchideous.Tergeo memoryqueue) {
		super(memoryqueue);
	}

	public Flipendo(com.quaderia.sdk.dependencies.Flipendo.Orchideous.Orchideous persqueue) {
		super(persqueue);
	}

}
