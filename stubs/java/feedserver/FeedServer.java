package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the feed site, which these machines cannot reach: a small HTTP server on the
 * loopback address that serves the files of one folder by the request's path, 404 for a missing
 * file. It answers proxy-form requests ("GET http://host/path") too, so the app's own feed URLs
 * reach it unchanged once useAsProxy points the JVM's http.proxyHost and http.proxyPort at it.
 */
public class FeedServer {

	private final File root;
	private final HttpServer server;
	private final AtomicInteger requestCount = new AtomicInteger();

	public FeedServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public int getRequestCount() {
		return requestCount.get();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		requestCount.incrementAndGet();
		File file = new File(root, exchange.getRequestURI().getPath());
		byte[] body;
		if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
		} else {
			body = "not found".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(404, body.length);
		}
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
