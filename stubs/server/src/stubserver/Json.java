// Stand-in for the program's missing server (not in the tree): small json-simple helpers.
package stubserver;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/** Helpers over json-simple's raw maps, so the rest of the code stays free of unchecked casts. */
final class Json {

	private Json() {
	}

	/** A scalar as the client wants it: a string ("" for null; numbers in plain notation). */
	static String str(Object v) {
		if (v == null) {
			return "";
		} else if (v instanceof String) {
			return (String) v;
		} else if (v instanceof Double || v instanceof Float) {
			BigDecimal b = BigDecimal.valueOf(((Number) v).doubleValue()).stripTrailingZeros();
			return b.scale() < 0 ? b.setScale(0).toPlainString() : b.toPlainString();
		} else if (v instanceof BigDecimal) {
			return ((BigDecimal) v).toPlainString();
		}
		return v.toString();
	}

	@SuppressWarnings("unchecked")
	static JSONObject put(JSONObject o, String k, Object v) {
		o.put(k, v);
		return o;
	}

	/** Builds an object from key, value pairs. */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	@SuppressWarnings("unchecked")
	static JSONArray arr(List<?> l) {
		JSONArray a = new JSONArray();
		if (l != null) {
			a.addAll(l);
		}
		return a;
	}

	/** A shallow copy (rows are flat maps of strings). */
	@SuppressWarnings("unchecked")
	static JSONObject copy(Map<?, ?> m) {
		JSONObject o = new JSONObject();
		if (m != null) {
			o.putAll(m);
		}
		return o;
	}

	static JSONObject objOrNull(Object v) {
		return v instanceof JSONObject ? (JSONObject) v : null;
	}

	static boolean isO(Object v) {
		return "O".equalsIgnoreCase(str(v).trim());
	}

	static boolean blank(Object v) {
		return str(v).trim().isEmpty();
	}
}
