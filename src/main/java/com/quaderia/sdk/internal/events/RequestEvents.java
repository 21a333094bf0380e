package com.quaderia.sdk.internal.events;

import com.quaderia.sdk.internal.network.NetworkRequest;

/**
 * Bus events about a network request: it succeeded, or it failed with a code.
 */
public final class RequestEvents {
	
	/**
	 * request is not final, so one subscriber can replace it on a shared event.
	 */
	public static final class Succeeded {
		
		public NetworkRequest request;

		public Succeeded(NetworkRequest request) {
			this.request = request;
		}
	}
	
	/**
	 * Carries the same request as Succeeded, plus a code.
	 */
	public static final class Failed {
		
		public NetworkRequest request;
		
		/**
		 * Private with no getter, so only the request can be read.
		 */
		private int code;
		
		public Failed(NetworkRequest request, int code) {
			this.request = request;
			this.code = code;
		}
	}
}
