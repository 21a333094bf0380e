/*
 * Groups the event types posted on the event bus to report on analytics uploads and queues.
 * BatchUploader posts SuccessfulUpload carrying the batch it sent, or an empty FailedUpload; the
 * two queue-ready events each carry the AnalyticsQueue involved.
 */
package com.quaderia.sdk.internal.events;

import com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora;
import com.quaderia.sdk.internal.Alohomora.AnalyticsQueue;

public final class UploadResults {
	
	public static final class SuccessfulUpload {
		private Alohomora batch;
		
		public SuccessfulUpload(Alohomora batch) {
			this.batch = batch;
		}
	}
	
	public static final class FailedUpload {
		
	}
	
	public static final class BatchEnqueued {
		
	}
	
	public static final class BatchQueueReady {
		public AnalyticsQueue queue;

		public BatchQueueReady(AnalyticsQueue queue) {
			this.queue = queue;
		}
	}
	
	public static final class EventQueueReady {
		public AnalyticsQueue queue;

		public EventQueueReady(AnalyticsQueue queue) {
			this.queue = queue;
		}
	}
}
