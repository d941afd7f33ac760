// Stand-in for the program's missing server (not in the tree): table metadata read from the
// client's own entity classes.
package stubserver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.simple.JSONObject;

/**
 * Columns and key of one table. For a client table both come from {@code entit.<Table>}: the
 * columns are the protected {@code fields} Bidon (name to Java type), the key is the static final
 * String fields of the inner {@code Pk} class (declaration order), kept only when they are columns.
 * Server-only tables (the password store) are declared here by hand.
 */
final class Meta {

	/** Keys the client sends or reads that are never stored: computed per reader, or request data. */
	static final Set<String> NOT_STORED = Set.of("trn_mode", "lib_lng_usr", "lib_abr_lng_usr", "txt_lng_usr");

	private static final Map<String, Meta> CACHE = new ConcurrentHashMap<>();
	private static final Meta NONE = new Meta("", Map.of(), List.of());

	/** Tables that exist only on the server and are never served to the client. */
	static final Map<String, Meta> SERVER_ONLY = Map.of(
			"Motdepasse", new Meta("Motdepasse",
					Map.of("utilisateur", String.class, "mot_de_passe", String.class), List.of("utilisateur")));

	final String table;
	final Map<String, Class<?>> cols;
	final List<String> key;
	/** Sorts rows in key order (numeric key columns compare as numbers, strings trimmed). */
	final Comparator<JSONObject> order;

	private Meta(String table, Map<String, Class<?>> cols, List<String> key) {
		this.table = table;
		this.cols = cols;
		this.key = key;
		this.order = (a, b) -> compareKeys(a, b);
	}

	/** Metadata of a client table (an {@code entit} class with a Pk), or null. */
	static Meta entity(String table) {
		if (table == null || !table.matches("[A-Za-z][A-Za-z0-9_]*")) {
			return null;
		}
		Meta m = CACHE.computeIfAbsent(table, Meta::load);
		return m == NONE ? null : m;
	}

	/** Metadata of any stored table, server-only ones included, or null. */
	static Meta stored(String table) {
		Meta m = SERVER_ONLY.get(table);
		return m != null ? m : entity(table);
	}

	@SuppressWarnings("unchecked")
	private static Meta load(String table) {
		try {
			Class<?> c = Class.forName("entit." + table);
			if (!entit.ZGrbO.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())) {
				return NONE;
			}
			Object o = c.getDeclaredConstructor().newInstance();
			Field f = entit.ZGrbO.class.getDeclaredField("fields");
			f.setAccessible(true);
			Map<String, Class<?>> all = (Map<String, Class<?>>) f.get(o);
			Map<String, Class<?>> cols = new LinkedHashMap<>();
			for (Map.Entry<String, Class<?>> e : all.entrySet()) {
				if (!NOT_STORED.contains(e.getKey())) {
					cols.put(e.getKey(), e.getValue());
				}
			}
			Class<?> pk = null;
			for (Class<?> x = c; x != null && pk == null; x = x.getSuperclass()) {
				for (Class<?> in : x.getDeclaredClasses()) {
					if (in.getSimpleName().equals("Pk")) {
						pk = in;
					}
				}
			}
			if (pk == null) {
				return NONE;
			}
			List<String> key = new ArrayList<>();
			for (Field k : pk.getDeclaredFields()) {
				int mod = k.getModifiers();
				if (Modifier.isStatic(mod) && Modifier.isFinal(mod) && k.getType() == String.class) {
					k.setAccessible(true);
					String name = (String) k.get(null);
					if (cols.containsKey(name) && !key.contains(name)) {
						key.add(name);
					}
				}
			}
			return key.isEmpty() ? NONE : new Meta(table, Collections.unmodifiableMap(cols), List.copyOf(key));
		} catch (ReflectiveOperationException | LinkageError e) {
			return NONE;
		}
	}

	boolean numeric(String col) {
		Class<?> t = cols.get(col);
		return t != null && (Number.class.isAssignableFrom(t) || BigDecimal.class.isAssignableFrom(t));
	}

	/** Compares two rows (or key objects) on the key columns; a missing value counts as "". */
	int compareKeys(Map<?, ?> a, Map<?, ?> b) {
		for (String k : key) {
			int r = compareValues(k, Json.str(a.get(k)), Json.str(b.get(k)));
			if (r != 0) {
				return r;
			}
		}
		return 0;
	}

	int compareValues(String col, String a, String b) {
		a = a.trim();
		b = b.trim();
		if (numeric(col)) {
			BigDecimal x = num(a);
			BigDecimal y = num(b);
			if (x != null && y != null) {
				return x.compareTo(y);
			}
		}
		return a.compareTo(b);
	}

	private static BigDecimal num(String s) {
		try {
			return new BigDecimal(s.isEmpty() ? "0" : s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The key part of a row or objet, as a fresh object. */
	JSONObject keyOf(Map<?, ?> row) {
		JSONObject k = new JSONObject();
		for (String c : key) {
			Json.put(k, c, Json.str(row.get(c)).trim());
		}
		return k;
	}

	/** The key as one readable string, e.g. for messages. */
	String keyString(Map<?, ?> row) {
		StringBuilder sb = new StringBuilder();
		for (String c : key) {
			sb.append(sb.length() == 0 ? "" : "/").append(Json.str(row.get(c)).trim());
		}
		return sb.toString();
	}
}
