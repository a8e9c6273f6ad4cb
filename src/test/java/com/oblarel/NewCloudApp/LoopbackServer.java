package com.oblarel.NewCloudApp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP server on 127.0.0.1 that the JVM's proxy settings point every plain-http host at, so that
 * the host names that the app names reach it. It records each request and answers with status and body.
 */
public class LoopbackServer implements AutoCloseable {
	public static class Request {
		public String method;
		public String uri;
		public String host;
		public String contentType;
		public byte[] body;
	}

	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	public volatile int status = 200;
	public volatile byte[] reply = new byte[0];
	private final HttpServer server;

	public LoopbackServer() throws Exception {
		// Port 0 lets the system choose a free port, which the proxy properties below then
		// publish.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		// These properties are JVM-wide. close() clears them so later tests stop routing through
		// this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public LoopbackServer reply(int status, byte[] body) {
		this.status = status;
		this.reply = body;
		return this;
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.uri = exchange.getRequestURI().toString();
		request.host = exchange.getRequestHeaders().getFirst("Host");
		request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		request.body = out.toByteArray();
		requests.add(request);
		// The body is read once, so the length sent matches the bytes written even if reply() runs
		// meanwhile.
		byte[] body = reply;
		// A length of -1 tells HttpServer there is no body. A length of 0 would mean a chunked
		// response.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	/** Waits up to ten seconds for the n-th request. */
	public Request await(int n) throws InterruptedException {
		// 1000 polls of 10 ms give the ten-second limit. n is 1-based, and the result is null if
		// the n-th request never came.
		for (int i = 0; i < 1000 && requests.size() < n; i++) {
			Thread.sleep(10);
		}
		return requests.size() < n ? null : requests.get(n - 1);
	}

	@Override
	public void close() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
