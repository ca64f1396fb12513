// Replacement for the other-apps feed server, which can't be had here. It serves the files of a
// data folder by the request's path, so the app's GET of http://moreapps.example/MoreApp/MoreApps.php
// (sent here through the JVM's http proxy settings) gets data/MoreApp/MoreApps.php, and each icon
// link of that feed gets its file under data/icons.
// Run: java stubs/moreapps/MoreAppsServer.java PORT [DATA_FOLDER]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MoreAppsServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/moreapps/data").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
        System.out.println("Other-apps feed replacement on 127.0.0.1:" + port + ", serving " + root);
    }

    private static void serve(Path root, HttpExchange exchange) throws IOException {
        // Through a proxy the request names an absolute URI; only its path picks the file.
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
