package com.quaderia.sdk.internal.Orchideous;

import com.quaderia.sdk.PromotionPresentFailedReason;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * Immutable value holders, mostly posted as bus events, each wrapping one or a few fields.
 */
public final class Flipendo {

	public static final class Alohomora {
	}

	public static final class Levicorpus {
	}

	public static final class Marker {
	}

	public static final class Reducio {
		public String value;

		public Reducio(String value) {
			this.value = value;
		}
	}

	public static final class Pack {

		public final boolean enabled;

		public final int level;

		/**
		 * Weak, so that the event does not keep its referent alive; get() may return null.
		 */
		public final WeakReference reference;

		public final String first;
		public final String second;

		public Pack(WeakReference reference, int level, String first, String second, boolean enabled) {
			this.first = first;
			this.second = second;
			this.enabled = enabled;
			this.level = level;
			this.reference = reference;
		}
	}

	public static final class Mobilicorpus {

		public final String first;
		public final String second;
		public final String third;
		private final WeakReference reference;

		public Mobilicorpus(WeakReference reference, String first, String second, String third) {
			this.first = first;
			this.second = second;
			this.third = third;
			this.reference = reference;
		}
	}

	public static final class Imperio {
		public final com.quaderia.sdk.internal.Levicorpus.Alohomora.Prior_Incantato value;

		public Imperio(com.quaderia.sdk.internal.Levicorpus.Alohomora.Prior_Incantato value) {
			this.value = value;
		}
	}

	public final static class Obliviate {
		public final JSONObject value;

		public Obliviate(JSONObject value) {
			this.value = value;
		}
	}

	public final static class Protego {
		public final String value;

		public Protego(String value) {
			this.value = value;
		}
	}

	public final static class Conjunctivitis {
		public final String value;

		public Conjunctivitis(String value) {
			this.value = value;
		}
	}

	public final static class Flipendo_2 {
		public final String value;

		public Flipendo_2(String value) {
			this.value = value;
		}
	}

	public final static class Tergeo {
		public final String value;

		public Tergeo(String value) {
			this.value = value;
		}
	}

	public final static class Erecto {
		public final String value;

		public Erecto(String value) {
			this.value = value;
		}
	}

	public final static class Incendio {
		public final String value;

		public Incendio(String value) {
			this.value = value;
		}
	}

	public final static class Incarcerous {
		public final String value;

		public Incarcerous(String value) {
			this.value = value;
		}
	}

	public final static class Ennervate {
		public final String value;

		public Ennervate(String value) {
			this.value = value;
		}
	}

	public final static class Prior_Incantato {
		public final String value;

		public Prior_Incantato(String value) {
			this.value = value;
		}
	}

	public final static class Fidelius {
		public final String value;

		public Fidelius(String value) {
			this.value = value;
		}
	}

	public final static class Locomotor_Mortis {
		public final String value;

		public Locomotor_Mortis(String value) {
			this.value = value;
		}
	}

	public final static class Protego_Totalum {
		public final String value;

		public Protego_Totalum(String value) {
			this.value = value;
		}
	}

	public final static class Orchideous {
		public final String value;

		public Orchideous(String value) {
			this.value = value;
		}
	}

	public static final class Scruge {
		
		public final PromotionPresentFailedReason reason;
		public final String text;

		public Scruge(String text, PromotionPresentFailedReason reason) {

			this.text = text;
			this.reason = reason;
		}
	}

	public static final class Aparecium {
		public final String key;
		
		/**
		 * Private with no getter, so the list can't be read from outside this class.
		 */
		private final List items;
		
		/**
		 * Weak, so holding a Aparecium does not keep its owner alive.
		 */
		public final WeakReference owner;

		public Aparecium(String key, List items, WeakReference owner) {
			this.key = key;
			this.items = items;
			this.owner = owner;
		}
	}

	public static final class Oppugno {
		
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

		public Oppugno(int id, WeakReference context, WeakReference owner, String title, String body, String action) {
			// Without an extra value, an empty string is stored instead of null.
			this(id, context, owner, title, body, action, "");
		}

		public Oppugno(int id, WeakReference context, WeakReference owner, String title, String body, String action, String extra) {
			this.id = id;
			this.owner = owner;
			this.title = title;
			this.body = body;
			this.action = action;
			this.extra = extra;
			this.context = context;
		}
	}

	public static final class Silencio {
		
		public final String id;
		
		public final int count;
		
		public final String label;

		public Silencio(String id, int count, String label) {
			this.id = id;
			this.count = count;
			this.label = label;
		}
	}
}
