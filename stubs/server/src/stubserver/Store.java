// Stand-in for the program's missing server (not in the tree): the JSON-file tables of one base.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * One base (one database): a folder {@code <data>/<base>} holding one {@code <Table>.json} per
 * table (a JSON array of flat row objects). A table is loaded on first use, from the data folder
 * or, when its file is missing there, from {@code <seed>/<Table>.json} and {@code <seed>/<Table>.<part>.json}
 * (each group of screens seeds its own part; a key seeded twice is kept once, from the later
 * file; rows without dt_maj / utilisateur_maj get them). Tables stay in memory, sorted in key order. Requests work through a
 * {@link Tx} while holding the base's lock; a commit writes back the changed tables (temp file,
 * then move).
 */
final class Store {

	final String name;
	final Path dir;
	final Path seedDir;
	final ReentrantLock lock = new ReentrantLock();
	private final Map<String, List<JSONObject>> tables = new HashMap<>();

	Store(String name, Path dir, Path seedDir) {
		this.name = name;
		this.dir = dir;
		this.seedDir = seedDir;
	}

	/** Starts a transaction; the caller must hold {@link #lock} until commit or rollback. */
	Tx begin(String now) {
		return new Tx(now);
	}

	private List<JSONObject> committed(String table) {
		return tables.computeIfAbsent(table, this::load);
	}

	private List<JSONObject> load(String table) {
		Meta m = Meta.stored(table);
		List<JSONObject> rows = new ArrayList<>();
		Path f = dir.resolve(table + ".json");
		boolean seeded = !Files.exists(f);
		for (Path src : seeded ? seeds(table) : List.of(f)) {
			try {
				Object o = JSONValue.parse(Files.readString(src, StandardCharsets.UTF_8));
				if (!(o instanceof JSONArray)) {
					throw new IllegalStateException(src + " : tableau JSON attendu");
				}
				String stamp = Engine.now();
				for (Object r : (JSONArray) o) {
					JSONObject row = new JSONObject();
					for (Object e : ((Map<?, ?>) r).entrySet()) {
						Map.Entry<?, ?> en = (Map.Entry<?, ?>) e;
						if (en.getValue() != null && !Meta.NOT_STORED.contains(en.getKey())) {
							Json.put(row, (String) en.getKey(), Json.str(en.getValue()));
						}
					}
					if (Json.blank(row.get("dt_maj"))) {
						Json.put(row, "dt_maj", stamp);
					}
					if (row.get("utilisateur_maj") == null) {
						Json.put(row, "utilisateur_maj", "seed");
					}
					// a key seeded twice (two part files) is kept once: the later file wins
					if (m != null) {
						rows.removeIf(x -> m.compareKeys(x, row) == 0);
					}
					rows.add(row);
				}
			} catch (IOException e) {
				throw new IllegalStateException("lecture " + src + " : " + e.getMessage(), e);
			}
		}
		if (m != null) {
			rows.sort(m.order);
		}
		if (seeded && !rows.isEmpty()) {
			write(table, rows);
		}
		return rows;
	}

	/** The seed files of a table: {@code <Table>.json}, then each {@code <Table>.<part>.json}. */
	private List<Path> seeds(String table) {
		List<Path> l = new ArrayList<>();
		try (var files = Files.list(seedDir)) {
			files.filter(p -> p.getFileName().toString().matches(java.util.regex.Pattern.quote(table) + "(\\.[^.]+)?\\.json"))
					.sorted().forEach(l::add);
		} catch (IOException e) {
			throw new IllegalStateException("lecture " + seedDir + " : " + e.getMessage(), e);
		}
		return l;
	}

	private void write(String table, List<JSONObject> rows) {
		try {
			Files.createDirectories(dir);
			StringBuilder sb = new StringBuilder("[\n");
			for (int i = 0; i < rows.size(); i++) {
				sb.append(i == 0 ? "" : ",\n").append(rows.get(i).toJSONString());
			}
			sb.append("\n]\n");
			Path tmp = dir.resolve(table + ".json.tmp");
			Files.writeString(tmp, sb, StandardCharsets.UTF_8);
			Files.move(tmp, dir.resolve(table + ".json"), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new IllegalStateException("écriture " + table + " : " + e.getMessage(), e);
		}
	}

	/**
	 * The work of one request: reads see the committed tables plus this request's changes; the
	 * first write to a table copies it, so a rollback just drops the copies.
	 */
	final class Tx {
		final String now;
		private final Map<String, List<JSONObject>> work = new HashMap<>();

		private Tx(String now) {
			this.now = now;
		}

		/** The rows of a table in key order (do not modify them; use put / remove). */
		List<JSONObject> rows(String table) {
			List<JSONObject> w = work.get(table);
			return w != null ? w : committed(table);
		}

		private List<JSONObject> writable(String table) {
			return work.computeIfAbsent(table, t -> {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject r : committed(t)) {
					l.add(Json.copy(r));
				}
				return l;
			});
		}

		/** The stored row with the key of {@code keyObj}, or null. */
		JSONObject find(Meta m, Map<?, ?> keyObj) {
			for (JSONObject r : rows(m.table)) {
				if (m.compareKeys(r, keyObj) == 0) {
					return r;
				}
			}
			return null;
		}

		/** Inserts or replaces (by key) a row, stamping dt_maj / utilisateur_maj. */
		void put(Meta m, JSONObject row, String user) {
			Json.put(row, "dt_maj", now);
			Json.put(row, "utilisateur_maj", user);
			List<JSONObject> l = writable(m.table);
			l.removeIf(r -> m.compareKeys(r, row) == 0);
			l.add(row);
			l.sort(m.order);
		}

		/** Removes the row with that key; true when one was there. */
		boolean remove(Meta m, Map<?, ?> keyObj) {
			if (find(m, keyObj) == null) {
				return false;
			}
			return writable(m.table).removeIf(r -> m.compareKeys(r, keyObj) == 0);
		}

		void commit() {
			for (Map.Entry<String, List<JSONObject>> e : work.entrySet()) {
				write(e.getKey(), e.getValue());
				tables.put(e.getKey(), e.getValue());
			}
			work.clear();
		}
	}
}
