package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's remote config server (the maker's server can't be reached here): serves
 * one JSON file, in the layout OppoConfigHandler reads, at /app_config.json on this machine. The
 * app finds it through the setting app.config.url (ConstantsOppo.URL_APP_CONFIG_DEFAULT).
 * Run: java -cp target/classes configserver.ConfigServer [port] [file]
 */
public class ConfigServer {
    public static final String PATH = "/app_config.json";

    public static HttpServer start(int port, final File json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(json.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File json = new File(args.length > 1 ? args[1] : "stubs/configserver/app_config.json");
        start(port, json);
        System.out.println("serving " + json + " at http://localhost:" + port + PATH);
    }
}
