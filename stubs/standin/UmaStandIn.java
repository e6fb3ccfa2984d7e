/*
 * Stand-in for the servers the player talks to, which can't be had here; it replaces:
 * - the UMA content API at BuildConfig.PROD_API_ROOT (https://api.example), as UmaInteractorImpl
 *   calls it: GET /option/{id}, /trackinfo/{id}, /streams/{id} (JSON; profile in X-Uma-Profile);
 * - the error-log endpoint of ErrorLoggerRepository: POST https://diag.example/ERROR_LOG_KEY/54/errors;
 * - the statistics endpoint that the catalogue's stats templates name: GET https://api.example/stat/{name};
 * - the media: HLS playlists /media/{id}/index.m3u8 and packed-audio segments /media/{id}/seg{N}.aac
 *   (ADTS frames of AAC-LC 44.1 kHz stereo silence, made here); for an item with a "bandwidth"
 *   (bits/s), index.m3u8 is a master playlist declaring it and pointing at media.m3u8.
 * One JDK HttpsServer on the loopback address, port 443; the names reach it through
 * -Djdk.net.hosts.file and its certificate through -Djavax.net.ssl.trustStore. Every answer is
 * computed from the catalogue (stubs/catalogue.json, or the path given) and the request. Every
 * request is recorded (requests()) and printed.
 *
 * In the same JVM: UmaStandIn s = new UmaStandIn(Paths.get("stubs/catalogue.json"),
 * Paths.get("target/test-tls/server.p12")).start(); ... s.requests(); s.stop();
 * Alone: java -cp <gson.jar>:<classes> standin.UmaStandIn [catalogue [keystore]]
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class UmaStandIn {

    /** One received request; header names are case-insensitive. */
    public record Request(String method, String host, String path, String query,
                          Map<String, List<String>> headers, String body) {
        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " headers=" + headers
                    + (body.isEmpty() ? "" : " body=" + body);
        }
    }

    private record Reply(int code, String type, byte[] body) {
        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** AAC-LC frames per segment (1024 samples each at 44.1 kHz): about 2 s. */
    static final int SEGMENT_FRAMES = 86;
    static final double SEGMENT_SECONDS = SEGMENT_FRAMES * 1024 / 44100.0;
    /** Raw data block of one silent stereo AAC-LC frame. */
    static final byte[] SILENT_STEREO = {0x21, 0x00, 0x49, (byte) 0x90, 0x02, 0x19, 0x00, 0x23, (byte) 0x80};
    /** Item fields that steer the stand-in and are not sent as content fields. */
    static final List<String> STAND_IN_FIELDS = List.of("lock", "segments", "fail_at", "fail_code", "drm", "bandwidth");
    static final Pattern SEGMENT = Pattern.compile("seg(\\d+)\\.aac");

    private final JsonObject catalogue;
    private final Path keystore;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> streamCounts = new ConcurrentHashMap<>();
    /** When each live item's playlist was first asked for: its window moves from there. */
    private final Map<String, Long> liveStarts = new ConcurrentHashMap<>();
    private HttpsServer server;
    private ExecutorService executor;

    public UmaStandIn() throws IOException {
        this(Paths.get("stubs/catalogue.json"), Paths.get("target/test-tls/server.p12"));
    }

    public UmaStandIn(Path catalogue, Path keystore) throws IOException {
        this.catalogue = JsonParser.parseString(Files.readString(catalogue)).getAsJsonObject();
        this.keystore = keystore;
    }

    public static void main(String[] args) throws Exception {
        new UmaStandIn(Paths.get(args.length > 0 ? args[0] : "stubs/catalogue.json"),
                Paths.get(args.length > 1 ? args[1] : "target/test-tls/server.p12")).start();
    }

    /** Starts serving on port 443 with the PKCS12 keystore (password changeit). */
    public synchronized UmaStandIn start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[stand-in] listening on " + server.getAddress());
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    /** Requests received so far, in order (a live view). */
    public List<Request> requests() {
        return Collections.unmodifiableList(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(ex.getRequestHeaders());
            Request request = new Request(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"),
                    ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), headers,
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(request);
            Reply reply = answer(request);
            System.out.println("[stand-in] " + request + " -> " + reply.code());
            if (reply.type() != null) ex.getResponseHeaders().add("Content-Type", reply.type());
            if (catalogue.has("profile")) ex.getResponseHeaders().add("X-Uma-Profile", catalogue.get("profile").getAsString());
            ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
            ex.getResponseBody().write(reply.body());
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Reply answer(Request request) {
        String[] parts = request.path().substring(1).split("/");
        if (request.method().equals("POST") && request.path().equals("/ERROR_LOG_KEY/54/errors")) {
            return new Reply(200, "application/json", "{}");
        }
        if (parts.length == 2 && parts[0].equals("stat")) return new Reply(200, null, "");
        JsonObject item = parts.length >= 2 ? item(parts[1]) : null;
        if (item == null) return new Reply(404, "application/json", "{\"error\":\"not found\"}");
        if (parts.length == 3 && parts[0].equals("media")) return media(item, parts[2]);
        if (parts.length != 2) return new Reply(404, null, "");
        Map<String, String> query = query(request.query());
        JsonObject out = new JsonObject();
        switch (parts[0]) {
            case "option" -> option(item, query, request, out);
            case "trackinfo" -> out.add("title", item.get("title"));
            case "streams" -> out.add("streams", streams(item));
            default -> { return new Reply(404, null, ""); }
        }
        return new Reply(200, "application/json", out.toString());
    }

    /** The option: the log level, then the lock, or the item as its content if its DRM type is asked for. */
    private void option(JsonObject item, Map<String, String> query, Request request, JsonObject out) {
        out.add("log_level", catalogue.get("log_level"));
        if (item.has("lock")) {
            JsonObject lock = new JsonObject();
            lock.add("message", item.get("lock"));
            out.add("lock", lock);
            return;
        }
        JsonArray contents = new JsonArray();
        List<String> drmTypes = Arrays.asList(query.getOrDefault("drm", "").split(","));
        if (!item.has("drm") || drmTypes.contains(item.get("drm").getAsString())) {
            JsonObject content = item.deepCopy();
            STAND_IN_FIELDS.forEach(content::remove);
            contents.add(content);
        }
        out.add("contents", contents);
        out.add("viewer_id", catalogue.get("viewer_id"));
        out.add("stats", catalogue.get("stats"));
        List<String> refererHeader = request.headers().get("Referer");
        out.addProperty("referer", query.getOrDefault("referer",
                refererHeader != null ? refererHeader.get(0) : catalogue.get("referer").getAsString()));
    }

    /** A live item's stream: its url marked with the number of stream requests so far; none for VOD. */
    private JsonArray streams(JsonObject item) {
        JsonArray streams = new JsonArray();
        if (bool(item, "live")) {
            int n = streamCounts.merge(item.get("id").getAsString(), 1, Integer::sum);
            JsonObject stream = new JsonObject();
            stream.addProperty("url", item.get("url").getAsString() + "?stream=" + n);
            streams.add(stream);
        }
        return streams;
    }

    /**
     * Master playlist (with a bandwidth), media playlist (VOD: all segments; live: a window moving
     * with time) or segment, failing at fail_at (one or a list).
     */
    private Reply media(JsonObject item, String file) {
        boolean live = bool(item, "live");
        int segments = item.has("segments") ? item.get("segments").getAsInt() : 3;
        if (file.equals("index.m3u8") && item.has("bandwidth")) {
            return new Reply(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH="
                    + item.get("bandwidth").getAsLong() + ",CODECS=\"mp4a.40.2\"\nmedia.m3u8\n");
        }
        if (file.equals(item.has("bandwidth") ? "media.m3u8" : "index.m3u8")) {
            long startMs = liveStarts.computeIfAbsent(item.get("id").getAsString(), id -> System.currentTimeMillis());
            long first = live ? (long) ((System.currentTimeMillis() - startMs) / (SEGMENT_SECONDS * 1000)) : 0;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                    .append((int) Math.ceil(SEGMENT_SECONDS)).append("\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
            if (!live) m3u8.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (long n = first; n < first + segments; n++) {
                m3u8.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\nseg%d.aac\n", SEGMENT_SECONDS, n));
            }
            if (!live) m3u8.append("#EXT-X-ENDLIST\n");
            return new Reply(200, "application/vnd.apple.mpegurl", m3u8.toString());
        }
        Matcher segment = SEGMENT.matcher(file);
        if (!segment.matches() || (!live && Long.parseLong(segment.group(1)) >= segments)) return new Reply(404, null, "");
        JsonArray failAt = new JsonArray();
        if (item.has("fail_at") && item.get("fail_at").isJsonArray()) failAt = item.getAsJsonArray("fail_at");
        else if (item.has("fail_at")) failAt.add(item.get("fail_at"));
        if (failAt.contains(new JsonPrimitive(Long.parseLong(segment.group(1))))) {
            return new Reply(item.has("fail_code") ? item.get("fail_code").getAsInt() : 500, "text/plain", "segment failed");
        }
        return new Reply(200, "audio/aac", adts(SEGMENT_FRAMES));
    }

    /** ADTS frames (no CRC) of AAC-LC, 44.1 kHz, stereo, each carrying a silent raw data block. */
    static byte[] adts(int frames) {
        int len = 7 + SILENT_STEREO.length;
        byte[] out = new byte[frames * len];
        for (int i = 0; i < frames; i++) {
            int o = i * len;
            out[o] = (byte) 0xFF;
            out[o + 1] = (byte) 0xF1;                                   // MPEG-4, layer 0, no CRC
            out[o + 2] = (byte) 0x50;                                   // LC, 44.1 kHz, channels (high bit)
            out[o + 3] = (byte) (0x80 | (len >> 11));                   // 2 channels, length
            out[o + 4] = (byte) (len >> 3);
            out[o + 5] = (byte) (((len & 7) << 5) | 0x1F);              // length, buffer fullness 0x7FF
            out[o + 6] = (byte) 0xFC;                                   // one raw data block
            System.arraycopy(SILENT_STEREO, 0, out, o + 7, SILENT_STEREO.length);
        }
        return out;
    }

    private JsonObject item(String id) {
        for (JsonElement item : catalogue.getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
