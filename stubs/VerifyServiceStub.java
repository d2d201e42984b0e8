/*
 * Stand-in of the verify-service backend, which cannot be had here: JDK only, for local runs and the tests.
 * Start it from the project's root: java stubs/VerifyServiceStub.java <port>
 * and point the SDK at it: Constants.API_BASE_URL = "http://127.0.0.1:<port>".
 *   GET  /journey/white-label?journeyDefId=<id>[&locale=<code>]  answers stubs/white-label/<id>_<code>.json when
 *        there is one, else stubs/white-label/<id>.json; 404 when the template has no file.
 *   POST /metrics/send  prints the received body as one line and answers 200.
 * Both answer 401 without "authorization: Bearer <token>".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class VerifyServiceStub {
    private static final Path WHITE_LABEL_DIR = Path.of("stubs", "white-label");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), System.out);
        System.out.println("verify-service stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: a free one); received metrics are printed to out. */
    public static HttpServer start(int port, PrintStream out) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/journey/white-label", exchange -> {
            if (authorized(exchange)) whiteLabel(exchange);
        });
        server.createContext("/metrics/send", exchange -> {
            if (!authorized(exchange)) return;
            out.println(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replace('\n', ' '));
            answer(exchange, 200, "");
        });
        server.start();
        return server;
    }

    private static boolean authorized(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("authorization");
        if (authorization != null && authorization.startsWith("Bearer ") && !authorization.substring(7).isBlank()) {
            return true;
        }
        answer(exchange, 401, "{\"message\": \"Unauthorized\"}");
        return false;
    }

    private static void whiteLabel(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String template = query.getOrDefault("journeyDefId", "");
        Path file = WHITE_LABEL_DIR.resolve(template + "_" + query.getOrDefault("locale", "") + ".json");
        if (!Files.isRegularFile(file)) {
            file = WHITE_LABEL_DIR.resolve(template + ".json");
        }
        if (!template.matches("[\\w-]+") || !Files.isRegularFile(file)) {
            answer(exchange, 404, "{\"message\": \"Unknown journey template\"}");
            return;
        }
        answer(exchange, 200, Files.readString(file));
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
