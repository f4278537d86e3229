/*
 * Stand-in for the error report server. It reads the form that the error report dialog posts, refuses a report
 * without its text or id (non-zero code and a reason), stores each accepted report with its decoded attachment in
 * a folder of its own, and answers code, reason and the current product version it was started with.
 */
package app.report.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class ReportServer {
	/** Result codes of the answer. */
	static final int ACCEPTED = 0;
	static final int INCOMPLETE = 1;
	static final int BAD_ATTACHMENT = 2;

	private final HttpServer server;
	private final Path folder;
	private final String version;

	private ReportServer(HttpServer server, Path folder, String version) {
		this.server = server;
		this.folder = folder;
		this.version = version;
	}

	/**
	 * Starts the stand-in on the loopback address; port 0 takes a free port. Reports are stored in the folder.
	 */
	public static ReportServer start(int port, Path folder, String version) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ReportServer reportServer = new ReportServer(server, folder, version);
		server.createContext("/", reportServer::answer);
		server.start();
		return reportServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String parameter : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int equals = parameter.indexOf('=');
			if (equals > 0)
				form.put(parameter.substring(0, equals), URLDecoder.decode(parameter.substring(equals + 1), StandardCharsets.UTF_8));
		}
		int code = ACCEPTED;
		String reason = "";
		String id = form.get("reportId");
		if (form.get("text") == null || form.get("text").isBlank()) {
			code = INCOMPLETE;
			reason = "The report has no text.";
		} else if (id == null || !id.matches("[0-9A-Za-z-]+")) {
			code = INCOMPLETE;
			reason = "The report has no valid id.";
		} else {
			try {
				store(id, form);
			} catch (IllegalArgumentException e) {
				code = BAD_ATTACHMENT;
				reason = "The attachment is not in Base64: " + e.getMessage();
			}
		}
		byte[] body = ("code=" + code + "&reason=" + URLEncoder.encode(reason, StandardCharsets.UTF_8) + "&version="
				+ URLEncoder.encode(version, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/x-www-form-urlencoded");
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private void store(String id, Map<String, String> form) throws IOException {
		byte[] attachment = form.containsKey("attachment") ? Base64.getUrlDecoder().decode(form.get("attachment")) : null;
		Path reportFolder = Files.createDirectories(folder.resolve(id));
		String header = "From: " + form.getOrDefault("from", "") + "<br>Subject: " + form.getOrDefault("subject", "") + "<br><br>";
		Files.write(reportFolder.resolve("report.html"), (header + form.get("text")).getBytes(StandardCharsets.UTF_8));
		if (attachment != null)
			Files.write(reportFolder.resolve(Paths.get(form.getOrDefault("fileName", "attachment.zip")).getFileName()), attachment);
		System.out.println("Stored report " + id + " in " + reportFolder);
	}

	/**
	 * Runs the stand-in: {@code java -cp target/classes app.report.stub.ReportServer 8765 reports 1.0.0}
	 */
	public static void main(String[] args) throws IOException {
		ReportServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]), args[2]);
		System.out.println("Report server stand-in on http://127.0.0.1:" + server.getPort() + "/ storing in "
				+ server.folder.toAbsolutePath() + ", current version " + server.version);
	}
}
