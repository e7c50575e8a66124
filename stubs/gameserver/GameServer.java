// Stand-in for the game's server (not to be had here): a small HTTP server on loopback that answers
// the login path with the ad and module flags it was started with, as JSON, and 404 elsewhere.
// start() points the JVM's http proxy at it, so the app's own addresses reach it unchanged;
// stop() clears that again.
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class GameServer {
    private final HttpServer server;

    private GameServer(int adFlag, int moduleFlag) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/get_tp_user_info", exchange -> {
            System.out.println("[game server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = ("{\"ad_flag\":" + adFlag + ",\"module_flag\":" + moduleFlag + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static GameServer start(int adFlag, int moduleFlag) throws IOException {
        GameServer gameServer = new GameServer(adFlag, moduleFlag);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(gameServer.server.getAddress().getPort()));
        return gameServer;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
