/*
 * Stand-in for the FMS management server the agent syncs with (the real one is an outside system
 * that commands devices): a plain HTTP server on 127.0.0.1, JDK only (com.sun.net.httpserver),
 * that answers what the agent's CyvanorService calls, from what it is given; it decides nothing.
 *   POST /api/handshake/          form (trigger, device id, system_applications, ...) -> the
 *                                 handshake reply: by default {"status": "ok", "custom_id": the
 *                                 device id sent, "device_owner": false, "applications": [],
 *                                 "organization", "fleet", "profile"}; handshakeError(code, text)
 *                                 or handshakeReply(json) replace it;
 *   POST /api/sync/               form (device id, applications, settings) -> {"success": true,
 *                                 "error": null, "commands": [...]} with the commands taken from
 *                                 the queue file: each non-blank line one command
 *                                 {"name": ..., "parameters": {...}}; the lines sent are removed,
 *                                 so the next sync gets only what was added since;
 *   POST /api/actions/requests/   JSON -> 201 {"fleet": ..., "repair_mode": false,
 *                                 "in_stock": false}, or what actionReply(code, body) sets;
 *   GET  /health/                 204 with a Date header (the agent sets its clock from it);
 *   GET  any path given to serveFile
 *                                 the file, with ETag, Last-Modified and byte ranges
 *                                 ("Range: bytes=0-0" and "bytes=N-" give 206 and Content-Range);
 *                                 interruptNextDownload(path, n) cuts the next body after n bytes.
 * The API paths are matched at the end of the request path, so the server setting may carry a base
 * path (e.g. http://127.0.0.1:40123/fms). The app is pointed at it by its own setting: the "server"
 * preference (or a sync.url command) set to baseUrl(). Every request is recorded (requests()).
 *
 * Command line:
 *   java stubs/java/fmsserver/FmsServerStandIn.java [port] [queue-file] [files-dir]
 * prints its base URL, then each request it receives, and serves until stopped; commands appended
 * to queue-file (default fms-commands.txt) are handed out at the next sync, files in files-dir at
 * /files/{name}.
 * From tests: FmsServerStandIn.start(0), baseUrl(), commandQueue(file), serveFile(path, file),
 * handshakeError(code, text), requests(), close().
 */
package fmsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class FmsServerStandIn implements Closeable {

    /** One request as received: method, path, Range and User-Agent headers, form fields and raw body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String range;
        public final String userAgent;
        public final Map<String, String> form;
        public final String body;

        Request(String method, String path, String range, String userAgent, Map<String, String> form, String body) {
            this.method = method;
            this.path = path;
            this.range = range;
            this.userAgent = userAgent;
            this.form = form;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (range != null ? " [" + range + "]" : "");
        }
    }

    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Path> files = new ConcurrentHashMap<>();
    private final Map<String, Long> interruptions = new ConcurrentHashMap<>();
    private volatile Path queueFile;
    private volatile String handshakeReply;
    private volatile int actionCode = 201;
    private volatile String actionReply = "{\"fleet\": \"Stand-in fleet\", \"repair_mode\": false, \"in_stock\": false}";
    /** From the command line: each request is printed as it comes, with its form fields. */
    private volatile boolean printRequests;

    private FmsServerStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at the port (0: any free one). */
    public static FmsServerStandIn start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FmsServerStandIn standIn = new FmsServerStandIn(http);
        http.createContext("/", standIn::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fms-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the agent's "server" setting, e.g. http://127.0.0.1:40123 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The file whose lines are the commands the next sync hands out. */
    public FmsServerStandIn commandQueue(Path file) {
        this.queueFile = file;
        return this;
    }

    /** Replaces the whole handshake reply. */
    public FmsServerStandIn handshakeReply(String json) {
        this.handshakeReply = json;
        return this;
    }

    /** Makes every handshake fail with the error code and text (e.g. "103" device unknown). */
    public FmsServerStandIn handshakeError(String code, String message) {
        return handshakeReply("{\"status\": \"error\", \"error_code\": " + quote(code)
            + ", \"error\": " + quote(message) + "}");
    }

    public FmsServerStandIn actionReply(int code, String body) {
        this.actionCode = code;
        this.actionReply = body;
        return this;
    }

    /** Serves the file at the path (e.g. "/files/app.apk"), with byte ranges. */
    public FmsServerStandIn serveFile(String path, Path file) {
        files.put(path, file);
        return this;
    }

    /** The next GET of the path whose body is longer sends only this many bytes, then drops the connection. */
    public FmsServerStandIn interruptNextDownload(String path, long afterBytes) {
        interruptions.put(path, afterBytes);
        return this;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? decodeForm(body) : Collections.emptyMap();
            String range = exchange.getRequestHeaders().getFirst("Range");
            Request request = new Request(method, path, range, exchange.getRequestHeaders().getFirst("User-Agent"), form, body);
            requests.add(request);
            if (printRequests) {
                System.out.println("received " + request + " " + (form.isEmpty() ? body : form));
            }

            if ("POST".equals(method) && path.endsWith("/api/handshake/")) {
                send(exchange, 200, handshakeReply != null ? handshakeReply : defaultHandshake(form));
            } else if ("POST".equals(method) && path.endsWith("/api/sync/")) {
                send(exchange, 200, "{\"success\": true, \"error\": null, \"commands\": [" + String.join(", ", takeCommands()) + "]}");
            } else if ("POST".equals(method) && path.endsWith("/api/actions/requests/")) {
                send(exchange, actionCode, actionReply);
            } else if ("GET".equals(method) && path.endsWith("/health/")) {
                exchange.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
                exchange.sendResponseHeaders(204, -1);
            } else if ("GET".equals(method) && files.containsKey(path)) {
                sendFile(exchange, path, files.get(path), range);
            } else {
                send(exchange, 404, "{\"error\": \"not found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    private String defaultHandshake(Map<String, String> form) {
        String deviceId = form.containsKey("cyvanor_id") ? form.get("cyvanor_id") : form.get("serial_number");
        return "{\"status\": \"ok\", \"custom_id\": " + quote(deviceId) + ", \"device_owner\": false, \"applications\": [],"
            + " \"organization\": {\"id\": 1, \"name\": \"Stand-in organization\"},"
            + " \"fleet\": {\"id\": 1, \"name\": \"Stand-in fleet\"},"
            + " \"profile\": {\"name\": \"Stand-in profile\"}}";
    }

    private synchronized List<String> takeCommands() throws IOException {
        List<String> commands = new ArrayList<>();
        Path file = queueFile;
        if (file == null || !Files.exists(file)) {
            return commands;
        }
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                commands.add(line.trim());
            }
        }
        Files.write(file, new byte[0]);
        return commands;
    }

    private void sendFile(HttpExchange exchange, String path, Path file, String range) throws IOException {
        long total = Files.size(file);
        exchange.getResponseHeaders().set("ETag", etag(file));
        exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
            Files.getLastModifiedTime(file).toInstant().atZone(ZoneOffset.UTC)));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long start = 0;
        long end = total - 1;
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            start = Long.parseLong(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                end = Math.min(Long.parseLong(bounds[1].trim()), total - 1);
            }
            if (start >= total || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
        }
        long length = end - start + 1;
        // A cut applies to the first body longer than it (not to a "bytes=0-0" probe).
        Long cut = interruptions.get(path);
        if (cut != null && cut < length) {
            interruptions.remove(path);
        } else {
            cut = null;
        }
        // A cut body is sent chunked, so it ends cleanly (and at once) after the bytes sent.
        exchange.sendResponseHeaders(status, cut != null ? 0 : length);
        OutputStream out = exchange.getResponseBody();
        long toSend = cut != null ? Math.min(cut, length) : length;
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = toSend;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
            out.flush();
        }
    }

    private static String etag(Path file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : digest.digest(Files.readAllBytes(file))) {
                hex.append(String.format("%02x", b));
            }
            return hex.append('"').toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> decodeForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String quote(String value) {
        if (value == null) {
            return "null";
        }
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path queue = Paths.get(args.length > 1 ? args[1] : "fms-commands.txt");
        FmsServerStandIn standIn = start(port).commandQueue(queue);
        standIn.printRequests = true;
        if (args.length > 2) {
            File[] served = new File(args[2]).listFiles(File::isFile);
            if (served != null) {
                for (File f : served) {
                    standIn.serveFile("/files/" + f.getName(), f.toPath());
                }
            }
        }
        System.out.println(standIn.baseUrl());
        Thread.currentThread().join();
    }
}
