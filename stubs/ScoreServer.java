// Stand-in for the game's online score server (ShowScore.asp, SubmitScore.asp), which cannot be had here.
// It keeps the submitted scores in memory only. Start: java stubs/ScoreServer.java 8080
// (it listens on 127.0.0.1, where the suite's Score-Server attribute points).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

    record Entry(String name, int score) {}

    private static final Map<String, List<Entry>> scores = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wapsite/SubmitScore.asp", ScoreServer::submit);
        server.createContext("/wapsite/ShowScore.asp", ScoreServer::show);
        server.start();
        System.out.println("score server listening on 127.0.0.1:" + port);
    }

    private static void submit(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        synchronized (scores) {
            scores.computeIfAbsent(query.get("game") + "/" + query.get("series"), key -> new ArrayList<>())
                    .add(new Entry(query.get("name"), Integer.parseInt(query.get("score"))));
        }
        answer(exchange, "ok");
    }

    private static void show(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        StringBuilder body = new StringBuilder();
        synchronized (scores) {
            scores.getOrDefault(query.get("game") + "/" + query.get("series"), List.of()).stream()
                    .sorted((a, b) -> b.score() - a.score())
                    .limit(Integer.parseInt(query.getOrDefault("top", "10")))
                    .forEach(entry -> body.append(entry.name()).append("~~").append(entry.score()).append("~~"));
        }
        answer(exchange, body.length() == 0 ? "null~~null" : body.toString());
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
