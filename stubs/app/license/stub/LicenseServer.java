/*
 * Stand-in for the licence server (registration, validation, activation, upgrade and licence fetch).
 * It answers every request with a refusal in the server's answer format and never with a licence.
 */
package app.license.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class LicenseServer {
	/** Result code of a refused request. */
	static final int REFUSED = -40;

	private final HttpServer server;

	private LicenseServer(HttpServer server) {
		this.server = server;
	}

	/**
	 * Starts the stand-in on the loopback address; port 0 takes a free port.
	 */
	public static LicenseServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", LicenseServer::answer);
		server.start();
		return new LicenseServer(server);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (exchange.getRequestURI().getRawQuery() != null)
			request = exchange.getRequestURI().getRawQuery();
		String code = null;
		for (String parameter : request.split("&")) {
			int equals = parameter.indexOf('=');
			String name = equals > 0 ? parameter.substring(0, equals) : "";
			if (name.equals("key") || name.equals("id"))
				code = URLDecoder.decode(parameter.substring(equals + 1), StandardCharsets.UTF_8);
		}
		String message = code == null ? "The request names no licence code."
				: "The licence code " + code.trim() + " is not registered with this server.";
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<answer code=\"" + REFUSED + "\">\n  <code>" + REFUSED
				+ "</code>\n  <message>" + escape(message) + "</message>\n</answer>\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Runs the stand-in: {@code java -cp target/classes app.license.stub.LicenseServer 8766}
	 */
	public static void main(String[] args) throws IOException {
		LicenseServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8766);
		System.out.println("Licence server stand-in on http://127.0.0.1:" + server.getPort());
	}
}
