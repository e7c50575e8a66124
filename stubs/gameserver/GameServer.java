// Stand-in for the game's server (not to be had here): a small HTTPS server on loopback that answers
// the login path with the ad and module flags it was started with, as JSON, and 404 elsewhere.
// start() points the JVM's https proxy at it and has HttpsURLConnection trust the certificate that
// it makes for the app's hosts with the JDK's keytool, so the app's own addresses reach it
// unchanged; stop() undoes both. It takes the proxy's CONNECT and answers inside the tunnel itself.
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class GameServer {
    private static final char[] PASSWORD = "gameserver".toCharArray();
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final SSLSocketFactory previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final SSLContext tls;

    private GameServer(int adFlag, int moduleFlag) throws Exception {
        tls = tlsContext();
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket proxied = server.accept();
                     SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(proxied, null, 0, true)) {
                    socket.setUseClientMode(false);
                    String host = readHead(proxied.getInputStream()).split(" ")[1].split(":")[0];
                    proxied.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                    String[] request = readHead(socket.getInputStream()).split(" ");
                    System.out.println("[game server] " + request[0] + " https://" + host + request[1]);
                    boolean login = request[1].startsWith("/api/get_tp_user_info");
                    byte[] body = (login ? "{\"ad_flag\":" + adFlag + ",\"module_flag\":" + moduleFlag + "}"
                            : "not found").getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    out.write(((login ? "HTTP/1.1 200 OK\r\nContent-Type: application/json"
                            : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(body);
                    out.flush();
                } catch (IOException e) {
                    if (!server.isClosed()) {
                        System.out.println("[game server] " + e);
                    }
                }
            }
        }, "game server");
        thread.setDaemon(true);
        thread.start();
    }

    /** A key pair and certificate for the app's hosts, made by keytool, trusted by this context. */
    private static SSLContext tlsContext() throws Exception {
        Path store = Files.createTempDirectory("gameserver").resolve("server.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storepass", new String(PASSWORD),
                "-alias", "server", "-keyalg", "EC", "-dname", "CN=game.studio.example",
                "-ext", "SAN=dns:game.studio.example,dns:test.studio.example")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance(store.toFile(), PASSWORD);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /** Reads a request's line and headers, up to the blank line, and returns them. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int b; !head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n") && (b = in.read()) != -1; ) {
            head.write(b);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    public static GameServer start(int adFlag, int moduleFlag) throws Exception {
        GameServer gameServer = new GameServer(adFlag, moduleFlag);
        HttpsURLConnection.setDefaultSSLSocketFactory(gameServer.tls.getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(gameServer.server.getLocalPort()));
        return gameServer;
    }

    public void stop() throws IOException {
        server.close();
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
