package com.quaderia.sdk.internal.Orchideous;

import com.quaderia.sdk.internal.Levicorpus.Alohomora_2;

/**
 * Bus events that carry an Alohomora_2 to act on.
 */
public final class Transitions {
	
	public static final class Start {
		
		public Alohomora_2 target;

		public Start(Alohomora_2 target) {
			this.target = target;
		}
	}
	
	public static final class Step {
		
		public Alohomora_2 target;
		
		/**
		 * Private with no getter, so only the target can be read.
		 */
		private int index;
		
		public Step(Alohomora_2 target, int index) {
			this.target = target;
			this.index = index;
		}
	}
}
