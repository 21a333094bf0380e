/*
 * Event wrapping a push registration ID, which GcmRegistrationListener receives over the event
 * bus.
 */
package com.quaderia.sdk.internal.events;

public final class Gcm {
	
	public static final class Registered {
		
		public final String registrationId;

		public Registered(String registrationId) {
			this.registrationId = registrationId;
		}
	}
}
