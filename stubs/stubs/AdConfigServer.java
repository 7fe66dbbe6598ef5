/*
 * Stand-in for the maker's ad config server, which is not ours: on a loopback port it answers
 * every GET with the body it is given, such as the JSON file stubs/ad_config.json.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class AdConfigServer {
    private AdConfigServer() {
    }

    /** Starts serving body on 127.0.0.1:port (0 picks a free port); stop the server when done. */
    public static HttpServer start(int port, byte[] body) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
