package com.quaderia.sdk.internal.Orchideous;

import com.quaderia.sdk.internal.Levicorpus.NetworkRequest;

/**
 * Bus events that carry an Alohomora_2 to act on.
 */
public final class Transitions {
	
	public static final class Start {
		
		public NetworkRequest target;

		public Start(NetworkRequest target) {
			this.target = target;
		}
	}
	
	public static final class Step {
		
		public NetworkRequest target;
		
		/**
		 * Private with no getter, so only the target can be read.
		 */
		private int index;
		
		public Step(NetworkRequest target, int index) {
			this.target = target;
			this.index = index;
		}
	}
}
