// Stand-in for the program's missing server (not in the tree): the HTTP front, the outbox and the
// start / stop of the whole stand-in.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The stand-in server: {@code http://localhost:<port>/<base>/services/webservices/01_services.php/queries}
 * (JSON, see {@link Engine}) and {@code .../store} (multipart mail, written to the outbox), for the
 * bases {@code lappIdea} (LOCAL_IDEA) and {@code webappxampp} (OLDNETB), each its own database in
 * {@code <data>/<base>}. The caller is identified by the headers IDENT (MAC) and IDENT2 (OS name).
 * <p>
 * Settings (system properties): {@code stub.data} (default target/stubdata), {@code stub.port}
 * (default 8080), {@code stub.seed} (default stubs/server/seed), {@code stub.decalage} (minutes added to the
 * server's clock, default 0).
 */
public final class StubServer {

	static final Logger logger = LogManager.getLogger(StubServer.class.getName());

	public static final List<String> BASES = List.of("lappIdea", "webappxampp");
	static final String PATH = "/services/webservices/01_services.php/";

	private final Path data;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Store> stores = new LinkedHashMap<>();
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger mailSeq = new AtomicInteger();

	private StubServer(Path data, Path seed, int port) throws IOException {
		this.data = data;
		for (String b : BASES) {
			stores.put(b, new Store(b, data.resolve(b), seed));
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		for (String b : BASES) {
			http.createContext("/" + b + PATH + "queries", ex -> serve(ex, b, false));
			http.createContext("/" + b + PATH + "store", ex -> serve(ex, b, true));
		}
	}

	/** Starts the stand-in on localhost:port with that data folder (seed: -Dstub.seed or stubs/server/seed). */
	public static StubServer start(Path dataDir, int port) throws IOException {
		StubServer s = new StubServer(dataDir, Paths.get(System.getProperty("stub.seed", "stubs/server/seed")), port);
		s.http.start();
		logger.info("serveur de remplacement : http://localhost:" + s.port() + "/{" + String.join(",", BASES)
				+ "}, données " + dataDir.toAbsolutePath());
		return s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Path dataDir() {
		return data;
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(Paths.get(System.getProperty("stub.data", "target/stubdata")),
				Integer.getInteger("stub.port", 8080));
		System.out.println("Serveur de remplacement prêt sur http://localhost:" + s.port() + "/lappIdea et /webappxampp"
				+ " (données : " + s.data.toAbsolutePath() + "). Ctrl-C pour arrêter.");
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		Thread.currentThread().join();
	}

	Store store(String base) {
		return stores.get(base);
	}

	String session(String base, String mac, String os) {
		return sessions.get(base + "|" + mac + "|" + os);
	}

	void login(String base, String mac, String os, String user) {
		sessions.put(base + "|" + mac + "|" + os, user);
	}

	void logout(String base, String mac, String os) {
		sessions.remove(base + "|" + mac + "|" + os);
	}

	private void serve(HttpExchange ex, String base, boolean mail) throws IOException {
		JSONObject rep;
		try (InputStream in = ex.getRequestBody()) {
			byte[] body = in.readAllBytes();
			String mac = header(ex, "IDENT", 20);
			String os = header(ex, "IDENT2", 30);
			if (!ex.getRequestURI().getPath().equals("/" + base + PATH + (mail ? "store" : "queries"))) {
				rep = Json.obj("cret", 1, "msg", "chemin inconnu : " + ex.getRequestURI().getPath());
			} else if (mail) {
				rep = storeMail(base, mac, os, body, ex.getRequestHeaders().getFirst("Content-Type"));
			} else {
				Object req = JSONValue.parse(new String(body, StandardCharsets.UTF_8));
				rep = req instanceof JSONObject ? Engine.process(this, base, mac, os, (JSONObject) req)
						: Json.obj("cret", 1, "msg", "requête JSON (objet) attendue");
			}
		} catch (RuntimeException e) {
			logger.info("erreur", e);
			rep = Json.obj("cret", 1, "msg", e.getClass().getSimpleName() + " " + e.getMessage());
		}
		byte[] out = rep.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static String header(HttpExchange ex, String name, int max) {
		String v = ex.getRequestHeaders().getFirst(name);
		v = v == null ? "" : v.trim();
		return v.length() > max ? v.substring(0, max).trim() : v;
	}

	/** /store: the multipart post of DbManager.p110 (SERVER.md §9), written to the outbox. */
	private JSONObject storeMail(String base, String mac, String os, byte[] body, String contentType) {
		Store st = store(base);
		st.lock.lock();
		try {
			if (new Engine.Ctx(this, st, mac, os, "").expired) {
				return Json.obj("cret", 1, "msg", "poste expiré : envoi refusé");
			}
		} finally {
			st.lock.unlock();
		}
		Map<String, String> text = new LinkedHashMap<>();
		Map<String, byte[]> files = new LinkedHashMap<>();
		for (Part p : multipart(body, contentType)) {
			if (p.filename != null) {
				files.put(p.filename.isBlank() ? p.name : p.filename, p.data);
			} else {
				text.put(p.name, decode(p.data));
			}
		}
		String dests = text.getOrDefault("listeDests", "");
		outbox(String.join("; ", Arrays.stream(dests.split(";")).map(String::trim).filter(s -> !s.isEmpty()).toList()),
				text.getOrDefault("sujet", ""), text.getOrDefault("contenu", ""), files);
		return Json.obj("cret", 0, "msg", "", "nbRows", files.size());
	}

	/** Writes one mail as {@code <data>/outbox/<timestamp-seq>/mail.txt} plus its attachments. */
	synchronized Path outbox(String to, String subject, String body, Map<String, byte[]> files) {
		try {
			String ts = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));
			Path d;
			do {
				d = data.resolve("outbox").resolve(ts + "-" + String.format("%04d", mailSeq.incrementAndGet()));
			} while (Files.exists(d));
			Files.createDirectories(d);
			List<String> names = new ArrayList<>();
			for (Map.Entry<String, byte[]> f : files.entrySet()) {
				String n = f.getKey().replaceAll("[^A-Za-z0-9._ -]", "_");
				n = n.isBlank() || n.equals("mail.txt") || n.startsWith(".") ? "piece_" + (names.size() + 1) : n;
				Files.write(d.resolve(n), f.getValue());
				names.add(n);
			}
			Files.writeString(d.resolve("mail.txt"), "To: " + to + "\nSubject: " + subject + "\nAttachments: "
					+ String.join(", ", names) + "\n\n" + body + "\n", StandardCharsets.UTF_8);
			logger.info("mail écrit dans " + d);
			return d;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** One part of a multipart/form-data body. */
	record Part(String name, String filename, byte[] data) {
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	static List<Part> multipart(byte[] body, String contentType) {
		List<Part> parts = new ArrayList<>();
		Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
		if (!b.find()) {
			throw new Engine.Refus("multipart/form-data attendu");
		}
		byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || hdrEnd < 0 || hdrEnd > next) {
				break;
			}
			String headers = new String(body, start, hdrEnd - start, StandardCharsets.ISO_8859_1);
			Matcher n = NAME.matcher(headers);
			Matcher f = FILENAME.matcher(headers);
			parts.add(new Part(n.find() ? n.group(1) : "", f.find() ? f.group(1) : null,
					Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2))));
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (a[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Text parts come as UTF-8 (sujet) or ISO-8859-1 (httpmime's default text): try UTF-8 first. */
	private static String decode(byte[] b) {
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
		} catch (CharacterCodingException e) {
			return new String(b, StandardCharsets.ISO_8859_1);
		}
	}
}
