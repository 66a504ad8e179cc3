/*
 * Serves HTTP on a loopback port chosen by the system. It remembers the method, headers and body
 * of the latest request, and answers each request with a JSON count of the requests so far. Tests
 * build request URLs with url and read the volatile fields after the reply.
 */
package com.beltatix.testing;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;

/** Test helper: a server on a free port that keeps the last request and answers {"n":<requests so far>}. */
public final class Recorder {
	private final HttpServer server;
	public volatile String method, body;
	public volatile Headers headers;
	private int count;

	public Recorder() throws IOException {
		// Port 0 lets the system pick a free port. url reads it back from the bound address.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			headers = exchange.getRequestHeaders();
			body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			// The count is pre-incremented, so the first reply is {"n":1}.
			byte[] reply = ("{\"n\":" + ++count + "}").getBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
	}

	public String url(String path) { return "http://127.0.0.1:" + server.getAddress().getPort() + path; }

	public void stop() { server.stop(0); }
}
