/*
 * Stand-in for the YouTube Data API (playlistItems) and its thumbnail host, which can't be reached
 * here. It pages through the playlists of playlists.tsv beside this file, in the API's JSON shape,
 * and serves thumbnail.png for every thumbnail. From the project's folder, run it alone with
 *   java stubs/youtubeapi/YouTubeApiStub.java [port]
 */
package youtubeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads playlists.tsv and thumbnail.png once at construction, then answers playlistItems queries
 * and records each raw query in requests.
 */
public class YouTubeApiStub {

    public static final Path DATA = Paths.get("stubs", "youtubeapi");

    /** The query of each playlistItems request, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Each playlist's videos, as {videoId, title}. */
    private final Map<String, List<String[]>> playlists = new HashMap<>();
    private final byte[] thumbnail;
    private final HttpServer server;

    private YouTubeApiStub(int port) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("playlists.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] video = line.split("\t");
            playlists.computeIfAbsent(video[0], id -> new ArrayList<>()).add(new String[] {video[1], video[2]});
        }
        thumbnail = Files.readAllBytes(DATA.resolve("thumbnail.png"));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/youtube/v3/playlistItems", this::playlistItems);
        server.createContext("/vi/", exchange -> send(exchange, 200, "image/png", thumbnail));
        server.start();
    }

    public static YouTubeApiStub start(int port) throws IOException {
        return new YouTubeApiStub(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void playlistItems(HttpExchange exchange) throws IOException {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(rawQuery);
        Map<String, String> query = new HashMap<>();
        // Only playlistId, pageToken and maxResults are read; the part and key parameters that the
        // real API requires are ignored.
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        List<String[]> videos = playlists.get(query.get("playlistId"));
        if (videos == null) {
            sendError(exchange, 404, "The playlist identified with the request's playlistId parameter cannot be found.");
            return;
        }
        int start;
        int max;
        try {
            // The page token is the position of the page's first video
            start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
            max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        } catch (NumberFormatException e) {
            start = -1;
            max = 0;
        }
        // The real API accepts maxResults from 0 to 50 and uses opaque page tokens, while this
        // stub rejects 0, sets no upper limit and takes a plain position.
        if (start < 0 || start > videos.size() || max < 1) {
            sendError(exchange, 400, "The pageToken or maxResults parameter is not valid.");
            return;
        }
        int end = Math.min(videos.size(), start + max);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("{");
        // Unlike the real API, no prevPageToken, pageInfo, kind or etag is sent.
        if (end < videos.size()) json.append("\"nextPageToken\":\"").append(end).append("\",");
        json.append("\"items\":[");
        for (int i = start; i < end; i++) {
            String[] video = videos.get(i);
            if (i > start) json.append(',');
            json.append("{\"snippet\":{\"title\":").append(quote(video[1]))
                    .append(",\"resourceId\":{\"videoId\":").append(quote(video[0]))
                    .append("},\"thumbnails\":{\"high\":{\"url\":")
                    .append(quote(host + "/vi/" + video[0] + "/hqdefault.png")).append("}}}}");
        }
        json.append("]}");
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        String json = "{\"error\":{\"code\":" + code + ",\"message\":" + quote(message) + "}}";
        send(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("YouTube Data API stand-in on http://localhost:" + port + "/youtube/v3/playlistItems");
    }
}
