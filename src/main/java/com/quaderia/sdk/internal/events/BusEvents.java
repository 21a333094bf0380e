/*
 * Declares the payload classes posted on the SDK event bus. Each is a plain holder whose fields
 * are set in its constructor and then read by subscribers. Some have no fields, so the type alone
 * is the message. The promotion, dock and video lifecycle events carry one String, and the media,
 * load and failure events carry a breakpoint, URL, status or reason. Contexts and activities are
 * held through WeakReference, so a retained event does not keep them alive.
 */
package com.quaderia.sdk.internal.events;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.internal.network.requests.VideoDownloadRequest;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public final class BusEvents {

	/**
	 * Has no fields; subscribers react to the event type alone, as with the two classes after it.
	 */
	public static final class AutoDismiss {
	}

	public static final class DismissPromotion {
	}

	public static final class Marker {
	}

	public static final class PresentCancelled {
		/**
		 * Unlike the other single-value events this field is not final, so a holder can change it
		 * after construction.
		 */
		public String value;

		public PresentCancelled(String value) {
			this.value = value;
		}
	}

	public static final class MediaLoadFailed {

		public final boolean retry;

		public final int attempt;

		/**
		 * Held weakly, so the context can be collected while the event is still referenced; get()
		 * may return null.
		 */
		public final WeakReference context;

		public final String breakpoint;
		public final String url;

		/**
		 * Arguments come in the order context, attempt, breakpoint, url, retry, which is not the
		 * order the fields are declared in.
		 */
		public MediaLoadFailed(WeakReference context, int attempt, String breakpoint, String url, boolean retry) {
			this.breakpoint = breakpoint;
			this.url = url;
			this.retry = retry;
			this.attempt = attempt;
			this.context = context;
		}
	}

	public static final class MediaLoaded {

		public final String breakpoint;
		public final String url;
		public final String path;
		private final WeakReference context;

		public MediaLoaded(WeakReference context, String breakpoint, String url, String path) {
			this.breakpoint = breakpoint;
			this.url = url;
			this.path = path;
			this.context = context;
		}
	}

	public static final class MediaDownloadQueued {
		public final VideoDownloadRequest request;

		public MediaDownloadQueued(VideoDownloadRequest request) {
			this.request = request;
		}
	}

	public final static class AppsSeen {
		/**
		 * The whole parsed JSON answer that AppsSeenRequest got from the back end.
		 */
		public final JSONObject value;

		public AppsSeen(JSONObject value) {
			this.value = value;
		}
	}

	public final static class PromotionWillOpen {
		public final String value;

		public PromotionWillOpen(String value) {
			this.value = value;
		}
	}

	public final static class PromotionDidOpen {
		public final String value;

		public PromotionDidOpen(String value) {
			this.value = value;
		}
	}

	public final static class PromotionWillClose {
		public final String value;

		public PromotionWillClose(String value) {
			this.value = value;
		}
	}

	public final static class PromotionDidClose {
		public final String value;

		public PromotionDidClose(String value) {
			this.value = value;
		}
	}

	public final static class PromotionWillLoad {
		public final String value;

		public PromotionWillLoad(String value) {
			this.value = value;
		}
	}

	public final static class DockWillShow {
		public final String value;

		public DockWillShow(String value) {
			this.value = value;
		}
	}

	public final static class DockDidShow {
		public final String value;

		public DockDidShow(String value) {
			this.value = value;
		}
	}

	public final static class DockWillHide {
		public final String value;

		public DockWillHide(String value) {
			this.value = value;
		}
	}

	public final static class DockDidHide {
		public final String value;

		public DockDidHide(String value) {
			this.value = value;
		}
	}

	public final static class VideoDidStart {
		public final String value;

		public VideoDidStart(String value) {
			this.value = value;
		}
	}

	public final static class VideoDidFinish {
		public final String value;

		public VideoDidFinish(String value) {
			this.value = value;
		}
	}

	public final static class VideoDidAbort {
		public final String value;

		public VideoDidAbort(String value) {
			this.value = value;
		}
	}

	public final static class PromotionDidClick {
		public final String value;

		public PromotionDidClick(String value) {
			this.value = value;
		}
	}

	public static final class PresentFailed {
		
		/**
		 * LoadPromotionRequest posts NO_PROMOTION here when the back end answers 404 for a
		 * breakpoint name.
		 */
		public final PromotionPresentFailedReason reason;
		public final String breakpoint;

		public PresentFailed(String breakpoint, PromotionPresentFailedReason reason) {

			this.breakpoint = breakpoint;
			this.reason = reason;
		}
	}

	public static final class BreakpointsLoaded {
		/**
		 * LoadPromotionRequest sets this to "all" after loading every breakpoint, with the loaded
		 * names in the list.
		 */
		public final String key;
		
		private final List names;
		
		/**
		 * Weak, so holding a BreakpointsLoaded does not keep its context alive.
		 */
		public final WeakReference context;

		public BreakpointsLoaded(String key, List names, WeakReference context) {
			this.key = key;
			this.names = names;
			this.context = context;
		}
	}

	public static final class PromotionLoaded {
		
		public final WeakReference activity;
		
		public final WeakReference context;

		/**
		 * 1 when every breakpoint is loaded at once, the map's value for a named breakpoint, and 2
		 * for a next page from NextPageRequest.
		 */
		public final int type;
		
		public final String key;
		
		/**
		 * Both requests that build this event pass the same name for key and breakpoint.
		 */
		public final String breakpoint;

		/**
		 * JSON text of the answer's "settings" value, or null when the answer has no such key;
		 * promotion is filled the same way.
		 */
		public final String settings;
		
		public final String promotion;

		public PromotionLoaded(int type, WeakReference context, WeakReference activity, String key, String breakpoint, String settings) {
			// Without a promotion, an empty string is stored instead of null.
			this(type, context, activity, key, breakpoint, settings, "");
		}

		public PromotionLoaded(int type, WeakReference context, WeakReference activity, String key, String breakpoint, String settings, String promotion) {
			this.type = type;
			this.activity = activity;
			this.key = key;
			this.breakpoint = breakpoint;
			this.settings = settings;
			this.promotion = promotion;
			this.context = context;
		}
	}

	public static final class PromotionLoadFailed {
		
		/**
		 * For a batch load this is String.valueOf of the whole breakpoint map, not a single name.
		 */
		public final String breakpoint;
		
		/**
		 * HTTP status code of the error answer; message holds that answer's body.
		 */
		public final int status;
		
		public final String message;

		public PromotionLoadFailed(String breakpoint, int status, String message) {
			this.breakpoint = breakpoint;
			this.status = status;
			this.message = message;
		}
	}
}
