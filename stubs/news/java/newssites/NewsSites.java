// Stand-in for the news sites, which cannot be reached here: an HTTP server on 127.0.0.1 port 80
// that answers GET with the file stubs/news/sites/<Host header>/<path>, and 404 when there is none.
// The JVM's hosts file (stubs/news/hosts, set by -Djdk.net.hosts.file) points the feeds' hosts here.
package newssites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class NewsSites {

    private static HttpServer server;

    /** Starts the server once for this JVM. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        final File root = new File("stubs/news/sites");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
                // Only the path is used, so requests that differ just in their query string get
                // the same file.
                File file = new File(new File(root, host), exchange.getRequestURI().getPath());
                boolean found = exchange.getRequestMethod().equals("GET") && file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
                // No Content-Type header is sent, unlike a typical real site.
                exchange.sendResponseHeaders(found ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }
}
