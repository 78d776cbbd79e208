// Stand-in for Google Analytics' hit builders (a_2: screen view, b_3: event), building the hit's parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
	/** Screen view hit. */
	public static class a_2 {
		public Map<String, String> a() {
			Map<String, String> hit = new HashMap<>();
			hit.put("&t", "screenview");
			return hit;
		}
	}

	/** Event hit: category, action, label. */
	public static class b_3 {
		private final Map<String, String> hit = new HashMap<>();

		public b_3() {
			hit.put("&t", "event");
		}

		public b_3 a(String category) {
			hit.put("&ec", category);
			return this;
		}

		public b_3 b(String action) {
			hit.put("&ea", action);
			return this;
		}

		public b_3 c(String label) {
			hit.put("&el", label);
			return this;
		}

		public Map<String, String> a() {
			return new HashMap<>(hit);
		}
	}
}
