// Stand-in for the servers the app talks to and that can't be had here (the sticker server, the
// more-apps list, the feedback endpoint). A loopback HTTP server: a request for /<host><path>
// (see httpkit.QueueFactory) is answered with the file stubs/server-data/<host><path>, or 404;
// every POST body is recorded.
package stubserver;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {
    /** "path body" of each POST, in order. */
    public final List<String> posts = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StubServer(File dataDir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("POST".equals(exchange.getRequestMethod())) {
                posts.add(path + " " + new String(body, StandardCharsets.UTF_8));
            }
            File file = new File(dataDir, path);
            byte[] answer = file.isFile() && !path.contains("..") ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            if (answer != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** The value for the "selfie.server" property that sends the app's requests here. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
