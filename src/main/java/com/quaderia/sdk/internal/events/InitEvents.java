package com.quaderia.sdk.internal.events;

import com.quaderia.sdk.internal.Session;

/**
 * Small event and holder types posted on the bus.
 */
public final class InitEvents {

	public static final class SessionFailed {

	}

	public static final class Initialized {

		private Session session;

		public Initialized(Session session) {
			this.session = session;
		}

	}

	public static final class InitFailed {
		
	}
}
