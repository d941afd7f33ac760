package modes;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Another window of the same workstation writing to the base meanwhile (a raw request to the stand-in). */
final class AutrePoste {

	private AutrePoste() {
	}

	/** Sends one muter item (action, table, objet as JSON text) to lappIdea; returns the reply. */
	static String muter(String action, String table, String objet) throws Exception {
		String body = "{\"typeOfQuery\":\"muter\",\"site\":\"001\",\"listeobjets\":[{\"ident\":\"\",\"action\":\"" + action
				+ "\",\"table\":\"" + table + "\",\"objet\":" + objet + "}]}";
		HttpRequest rq = HttpRequest.newBuilder(URI.create("http://localhost:8080/lappIdea/services/webservices/01_services.php/queries"))
				.header("IDENT", "XX-XX-XX-XX-XX-XX").header("IDENT2", System.getProperty("os.name"))
				.header("Content-Type", "application/json; charset=UTF-8").POST(HttpRequest.BodyPublishers.ofString(body)).build();
		return HttpClient.newHttpClient().send(rq, HttpResponse.BodyHandlers.ofString()).body();
	}
}
