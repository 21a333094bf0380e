package com.quaderia.sdk.internal.events;

import com.quaderia.sdk.internal.Oppugno;

/**
 * Small event and holder types posted on the bus.
 */
public final class InitEvents {

	public static final class SessionFailed {

	}

	public static final class Initialized {

		private Oppugno session;

		public Initialized(Oppugno session) {
			this.session = session;
		}

	}

	public static final class InitFailed {
		
	}
}
