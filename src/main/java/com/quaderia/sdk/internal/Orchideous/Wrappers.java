package com.quaderia.sdk.internal.Orchideous;

import com.quaderia.sdk.internal.Oppugno;

/**
 * Small event and holder types posted on the bus.
 */
public final class Wrappers {

	public static final class Empty {

	}

	public static final class NotificationHolder {

		private Oppugno notification;

		public NotificationHolder(Oppugno notification) {
			this.notification = notification;
		}

	}

	public static final class Placeholder {
		
	}
}
