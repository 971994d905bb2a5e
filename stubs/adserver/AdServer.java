// Stand-in for the ad server that com.dornetor.banner asks (an ad service, not rebuilt): on 127.0.0.1, it
// answers GET /ad?key=K with the ad line it was given for K (204 where none) and records each GET /click query.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer {
	private final HttpServer server;
	private final Map<String, String> ads = new ConcurrentHashMap<>();
	/** The query of each click reported, in order. */
	public final List<String> clicks = new CopyOnWriteArrayList<>();

	/** Starts on a free port of 127.0.0.1. */
	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad", exchange -> answer(exchange,
				ads.get(URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(4), "UTF-8"))));
		server.createContext("/click", exchange -> {
			clicks.add(exchange.getRequestURI().getQuery());
			answer(exchange, null);
		});
		server.start();
	}

	/** The address to give AdConfig.serverUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The ad to serve for key: id, text, link and refresh countdown, split by tabs. */
	public void put(String key, String ad) {
		ads.put(key, ad);
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
		exchange.sendResponseHeaders(body == null ? 204 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
