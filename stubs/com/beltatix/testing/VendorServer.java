/*
 * Stand-in for the vendor's ad, promo and update web services, kept in stubs/ with the other
 * stand-ins; the tests and the README command start it. Not part of the app.
 * A file server over a data folder: the request path names a file; when it names a folder, the
 * file is that folder's "<app or p parameter>.json" (from the query or a form POST body), e.g.
 * POST /update/ app=x: update/x.json; /apps/promoter/api_v2.php?app=x:
 * apps/promoter/api_v2.php/x.json (a folder). Anything missing: 404. Types: .json
 * application/json, .jpg image/jpeg, others application/octet-stream.
 */
package com.beltatix.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;

public final class VendorServer {

	/** Args: data folder (default src/test/resources/vendor), port (default 80). */
	public static void main(String[] args) throws IOException {
		Path root = Paths.get(args.length > 0 ? args[0] : "src/test/resources/vendor");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		start(new InetSocketAddress(port), root);
		System.out.println("Serving " + root.toAbsolutePath() + " on port " + port);
	}

	private static boolean started;

	/** Starts it on 127.0.0.1:80 once; a server already there (parallel run, other class loader) is used. */
	public static synchronized void startOnce() {
		if (started)
			return;
		started = true;
		try {
			start(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), Paths.get("src/test/resources/vendor"));
		} catch (BindException e) {
			// served already
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void start(InetSocketAddress address, Path folder) throws IOException {
		Path root = folder.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(address, 0);
		server.createContext("/", exchange -> serve(exchange, root));
		server.start();
	}

	private static void serve(HttpExchange exchange, Path root) throws IOException {
		String params = exchange.getRequestURI().getRawQuery() + "&"
				+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		if (Files.isDirectory(file))
			file = file.resolve(param(params, "app", "p") + ".json");
		boolean found = file.startsWith(root) && Files.isRegularFile(file);
		String name = file.toString();
		byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes();
		exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain" : name.endsWith(".json")
				? "application/json" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
		exchange.sendResponseHeaders(found ? 200 : 404, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String param(String params, String... names) {
		for (String pair : params.split("&"))
			for (String name : names)
				if (pair.startsWith(name + "="))
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
		return null;
	}
}
