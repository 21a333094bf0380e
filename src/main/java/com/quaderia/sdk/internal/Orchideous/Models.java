package com.quaderia.sdk.internal.Orchideous;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.internal.Levicorpus.Alohomora.Prior_Incantato;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * Immutable value holders, mostly posted as bus events, each wrapping one or a few fields.
 */
public final class Models {

	public static final class Sentinel {
	}

	public static final class Blank {
	}

	public static final class Marker {
	}

	public static final class MutableString {
		public String value;
	}

	public static final class PackInfo {

		public final boolean enabled;

		public final int level;

		/**
		 * Weak, so that the event does not keep its referent alive; get() may return null.
		 */
		public final WeakReference reference;

		public final String first;
		public final String second;

		public PackInfo(WeakReference reference, int level, String first, String second, boolean enabled) {
			this.first = first;
			this.second = second;
			this.enabled = enabled;
			this.level = level;
			this.reference = reference;
		}
	}

	public static final class ThreeStrings {

		public final String first;
		public final String second;
		public final String third;
		private final WeakReference reference;

		public ThreeStrings(WeakReference reference, String first, String second, String third) {
			this.first = first;
			this.second = second;
			this.third = third;
			this.reference = reference;
		}
	}

	public static final class PriorHolder {
		public final Prior_Incantato value;

		public PriorHolder(Prior_Incantato value) {
			this.value = value;
		}
	}

	public final static class JsonPayload {
		public final JSONObject value;

		public JsonPayload(JSONObject value) {
			this.value = value;
		}
	}

	public final static class Label {
		public final String value;

		public Label(String value) {
			this.value = value;
		}
	}

	public final static class Category {
		public final String value;

		public Category(String value) {
			this.value = value;
		}
	}

	public final static class Name {
		public final String value;

		public Name(String value) {
			this.value = value;
		}
	}

	public final static class Message {
		public final String value;

		public Message(String value) {
			this.value = value;
		}
	}

	public final static class Title {
		public final String value;

		public Title(String value) {
			this.value = value;
		}
	}

	public final static class Url {
		public final String value;

		public Url(String value) {
			this.value = value;
		}
	}

	public final static class Endpoint {
		public final String value;

		public Endpoint(String value) {
			this.value = value;
		}
	}

	public final static class Token {
		public final String value;

		public Token(String value) {
			this.value = value;
		}
	}

	public final static class ApiKey {
		public final String value;

		public ApiKey(String value) {
			this.value = value;
		}
	}

	public final static class AppId {
		public final String value;

		public AppId(String value) {
			this.value = value;
		}
	}

	public final static class DeviceId {
		public final String value;

		public DeviceId(String value) {
			this.value = value;
		}
	}

	public final static class SessionId {
		public final String value;

		public SessionId(String value) {
			this.value = value;
		}
	}

	public final static class UserId {
		public final String value;

		public UserId(String value) {
			this.value = value;
		}
	}

	public static final class FailedPresent {
		
		public final PromotionPresentFailedReason reason;
		public final String text;

		public FailedPresent(String text, PromotionPresentFailedReason reason) {

			this.text = text;
			this.reason = reason;
		}
	}

	public static final class Group {
		public final String key;
		
		/**
		 * Private with no getter, so the list can't be read from outside this class.
		 */
		private final List items;
		
		/**
		 * Weak, so holding a Group does not keep its owner alive.
		 */
		public final WeakReference owner;

		public Group(String key, List items, WeakReference owner) {
			this.key = key;
			this.items = items;
			this.owner = owner;
		}
	}

	public static final class Notification {
		
		/**
		 * Both references are weak, so consumers must check get() for null before use.
		 */
		public final WeakReference owner;
		
		public final WeakReference context;

		public final int id;
		
		public final String title;
		
		public final String body;

		public final String action;
		
		public final String extra;

		public Notification(int id, WeakReference context, WeakReference owner, String title, String body, String action) {
			// Without an extra value, an empty string is stored instead of null.
			this(id, context, owner, "", title, body, action);
		}

		public Notification(int id, WeakReference context, WeakReference owner, String title, String body, String action, String extra) {
			this.id = id;
			this.owner = owner;
			this.title = title;
			this.body = body;
			this.action = action;
			this.extra = extra;
			this.context = context;
		}
	}

	public static final class Entry {
		
		public final String id;
		
		public final int count;
		
		public final String label;

		public Entry(String id, int count, String label) {
			this.id = id;
			this.count = count;
			this.label = label;
		}
	}
}
