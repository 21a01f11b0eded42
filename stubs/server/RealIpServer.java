/*
 * Stand-in for the device discovery's real-IP server, which can't be had here. It listens on
 * 127.0.0.1 at the given port (java -cp target/classes server.RealIpServer 8081; the discovery
 * reaches it with -Dmetoknlp.server=http://127.0.0.1:8081) and answers GET /api/v2/realip with the
 * caller's own address.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RealIpServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/realip", exchange -> {
            byte[] body = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
