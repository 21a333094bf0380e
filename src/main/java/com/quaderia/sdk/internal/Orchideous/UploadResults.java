package com.quaderia.sdk.internal.Orchideous;

import com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora;
import com.quaderia.sdk.internal.Alohomora.Tergeo;

/**
 * Event types posted on the bus to report the result of an upload.
 */
public final class UploadResults {
	
	public static final class SuccessfulUpload {
		/**
		 * Kept so that subscribers know which batch was accepted.
		 */
		private Alohomora source;
		
		public SuccessfulUpload(Alohomora source) {
			this.source = source;
		}
	}
	
	public static final class FailedUpload {
		
	}
	
	public static final class Placeholder {
		
	}
	
	public static final class ResultHolder {
		public Tergeo value;

		public ResultHolder(Tergeo value) {
			this.value = value;
		}
	}
	
	public static final class ErrorHolder {
		public Tergeo value;

		public ErrorHolder(Tergeo value) {
			this.value = value;
		}
	}
}
