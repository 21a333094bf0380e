/*
 * Carries one event code and breakpoint; when run, logs both and forwards them to the native
 * promotion hook.
 */
package com.quaderia.sdk;

import timber.log.Timber;

/*
 * Encaminha um evento de promoção para o código nativo.
 */

final class DispatchEventTask implements Runnable {

	final int eventId;
	final String breakpoint;

	/**
	 * Takes the code first, although the native call takes breakpoint first.
	 */
	DispatchEventTask(int eventId, String breakpoint) {
		this.eventId = eventId;
		this.breakpoint = breakpoint;
	}

	public final void run() {
		Timber.d(
				"Dispatching event " + eventId + " for breakpoint "
						+ breakpoint);
		XplodeNativeListener.promotionNativeEvent(breakpoint, eventId);
	}
}
