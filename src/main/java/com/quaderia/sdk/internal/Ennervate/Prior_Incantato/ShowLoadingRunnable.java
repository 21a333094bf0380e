package com.quaderia.sdk.internal.Ennervate.Prior_Incantato;

final class ShowLoadingRunnable implements Runnable {
	final Alohomora owner;
	
	ShowLoadingRunnable(Alohomora owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// This is posted as a Runnable so the visibility update runs on the thread the caller
		// chose.
		Alohomora.access$2200(owner, true);
	}
}
