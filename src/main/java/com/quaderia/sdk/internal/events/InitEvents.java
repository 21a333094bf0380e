/*
 * Initialized carries the Session and is posted on success; SessionFailed and InitFailed carry
 * nothing and are posted in that order on failure.
 */
package com.quaderia.sdk.internal.events;

import com.quaderia.sdk.internal.Session;

/**
 * Bus events about the SDK's initialization.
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
