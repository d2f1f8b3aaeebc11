/* Stand-in for the game's login server (stubs/): a loopback HTTP server answering the player check hwLoginAuth. */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GameServerStandIn {
    private static final String[] PLAYER_FIELDS = {"ts", "playerId", "playerSSign", "playerLevel", "appid"};
    private static HttpServer server;

    /** Starts the server on a free loopback port, points system property vigame.server at it, returns its base URL. */
    public static synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", GameServerStandIn::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("vigame.server", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** GET /hwLoginAuth/v3: rtnCode 0 when every player field is present and non-empty, else 1; other paths 404. */
    private static void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/hwLoginAuth/v3")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int rtnCode = 0;
        for (String field : PLAYER_FIELDS) {
            if (query.get(field) == null || query.get(field).isEmpty()) {
                rtnCode = 1;
            }
        }
        byte[] body = ("{\"rtnCode\":" + rtnCode + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
