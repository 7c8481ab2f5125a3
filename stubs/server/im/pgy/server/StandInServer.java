package im.pgy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, HTTP side: every alias is a POST to "/" + alias with the app's
 * multipart form fields, answered from {@link ServerState}; "/upload" takes the chunked upload and
 * "/file/..." serves what was uploaded (and the version file sys/cver names). It listens on
 * loopback only.
 *
 * <p>Request form (what the app's request base sends, plain mode): "data" holds the JSON
 * parameters (with "tk" when the request carries the access token), plus "uuid", "uid", "ver",
 * "time", and "sign" (MD5 of data + time + uuid, lowercase hex) on signed requests. Replies are
 * plain JSON text.
 *
 * <p>Alone: {@code java -cp <test-classes> im.pgy.server.StandInServer [port]} (default port
 * 8090, where the app's hosts.properties points). In tests: {@code StandInServer.start(0)} binds
 * a free port; set the system property pgy.port to {@link #getPort()} to point the app at it.
 */
public final class StandInServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final ServerState state;
    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<String, ByteArrayOutputStream>();
    private SocketServer socket;

    private StandInServer(HttpServer server, ServerState state) {
        this.server = server;
        this.state = state;
        this.executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    ServerState.log("error on " + exchange.getRequestURI() + ": " + e);
                    send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer standIn = new StandInServer(http, new ServerState());
        http.start();
        standIn.state.setBaseUrl(standIn.getBaseUrl());
        standIn.socket = SocketServer.start(standIn.state);
        ServerState.log("HTTP listening on " + standIn.getBaseUrl());
        return standIn;
    }

    public void stop() {
        socket.stop();
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", without a trailing slash. */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    public ServerState getState() {
        return state;
    }

    /**
     * The socket side, on its own free loopback port (srv/gsi names it).
     */
    public SocketServer getSocket() {
        return socket;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String alias = path.startsWith("/") ? path.substring(1) : path;
        if (alias.startsWith("file/") && "GET".equals(exchange.getRequestMethod())) {
            serveFile(exchange, alias.substring("file/".length()));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (alias.equals("upload")) {
            upload(exchange, body);
            return;
        }
        Map<String, String> form = parseForm(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        Map<String, Object> data;
        try {
            data = Json.parseObject(form.get("data"));
        } catch (IllegalArgumentException e) {
            data = null;
        }
        Map<String, Object> reply;
        if (data == null || (form.containsKey("sign") && !form.get("sign").equals(sign(form)))) {
            reply = Json.object("r", (long) ServerState.PARAMETER_ERROR);
        } else {
            String remote = exchange.getRemoteAddress().getAddress().getHostAddress();
            reply = state.handle(new ServerState.Call(alias, form, data, remote));
        }
        if (reply == null) {
            ServerState.log("unknown alias " + alias);
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String text = Json.write(reply);
        ServerState.log(alias + " " + form.get("data") + " -> " + text);
        send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The signature a signed request carries: MD5 of data + time + uuid, lowercase hex. */
    static String sign(Map<String, String> form) {
        String text = nullToEmpty(form.get("data")) + nullToEmpty(form.get("time")) + nullToEmpty(form.get("uuid"));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * One chunk of the app's upload: the bytes of the range in X-Content-Range, collected per
     * X-Session-ID. A chunk that is not the last is answered "start-end/total"; the last one stores
     * the file and answers {"r":"0","data":{"url","icon"}} with the URL that serves it.
     */
    private void upload(HttpExchange exchange, byte[] chunk) throws IOException {
        String session = exchange.getRequestHeaders().getFirst("X-Session-ID");
        String range = exchange.getRequestHeaders().getFirst("X-Content-Range");
        long start = 0;
        long end = chunk.length - 1;
        long total = chunk.length;
        if (range != null) {
            String[] parts = range.replace("bytes", "").trim().split("[-/]");
            start = Long.parseLong(parts[0].trim());
            end = Long.parseLong(parts[1].trim());
            total = Long.parseLong(parts[2].trim());
        }
        if (session == null || end - start + 1 != chunk.length) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        ByteArrayOutputStream buffer;
        synchronized (uploads) {
            buffer = uploads.get(session);
            if (buffer == null || start == 0) {
                buffer = new ByteArrayOutputStream();
                uploads.put(session, buffer);
            }
            if (start != buffer.size()) {
                // Out of order: the app restarts from byte 0 on a 500.
                uploads.remove(session);
                send(exchange, 500, "text/plain", new byte[0]);
                return;
            }
            buffer.write(chunk);
            if (end < total - 1) {
                send(exchange, 201, "text/plain", (start + "-" + end + "/" + total).getBytes(StandardCharsets.UTF_8));
                return;
            }
            uploads.remove(session);
        }
        String name = session.replaceAll("[^A-Za-z0-9]", "") + extension(exchange);
        state.putFile(name, buffer.toByteArray());
        String url = getBaseUrl() + "/file/" + name;
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("url", url);
        data.put("icon", withSuffix(url, "_center_160_160"));
        String text = Json.write(Json.object("r", "0", "data", data));
        ServerState.log("upload " + name + " (" + total + " bytes) -> " + text);
        send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The file extension from the upload's kind (Content-Disposition filename). */
    private static String extension(HttpExchange exchange) {
        String disposition = exchange.getRequestHeaders().getFirst("Content-Disposition");
        if (disposition == null) {
            return "";
        }
        if (disposition.contains("\"photo\"")) {
            return ".jpg";
        }
        if (disposition.contains("\"video\"")) {
            return ".mp4";
        }
        if (disposition.contains("\"sound\"")) {
            return ".amr";
        }
        if (disposition.contains("\"log\"")) {
            return ".log";
        }
        return "";
    }

    static String withSuffix(String url, String suffix) {
        int dot = url.lastIndexOf('.');
        return dot > url.lastIndexOf('/') ? url.substring(0, dot) + suffix + url.substring(dot) : url + suffix;
    }

    /**
     * Serves a stored file; the app's thumbnail and original variants (name_scale_160_160.jpg,
     * name-origin.jpg, ...) are served from the stored file they derive from.
     */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] file = state.file(name);
        if (file == null) {
            String base = name.replaceAll("(_scale|_center)_\\d+_\\d+(?=\\.|$)", "").replace("-origin", "");
            file = state.file(base);
        }
        if (file == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        // A "Range: bytes=start-[end]" request (the app's segmented download) gets that slice.
        String range = exchange.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = range == null ? null : java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && Long.parseLong(m.group(1)) < file.length) {
            int start = (int) Long.parseLong(m.group(1));
            int end = m.group(2).isEmpty() ? file.length - 1 : (int) Math.min(file.length - 1, Long.parseLong(m.group(2)));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
            send(exchange, 206, "application/octet-stream", java.util.Arrays.copyOfRange(file, start, end + 1));
            return;
        }
        send(exchange, 200, "application/octet-stream", file);
    }

    /** The text fields of a multipart/form-data or application/x-www-form-urlencoded body. */
    static Map<String, String> parseForm(String contentType, byte[] body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (contentType == null) {
            return form;
        }
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return form;
        }
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return form;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(boundary);
        while (pos >= 0) {
            int partStart = pos + boundary.length();
            if (text.startsWith("--", partStart)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", partStart);
            int next = text.indexOf("\r\n" + boundary, partStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(partStart, headersEnd);
            String value = text.substring(headersEnd + 4, next);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /**
     * Runs the stand-in alone: {@code [port]}, default 8090. A version file can be published with
     * -Dstandin.version=NAME -Dstandin.apk=PATH; tag groups come from -Dstandin.tags=
     * "Group:tag,tag;Group:tag".
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StandInServer standIn = start(port);
        String version = System.getProperty("standin.version");
        String apk = System.getProperty("standin.apk");
        if (version != null && apk != null) {
            standIn.getState().publishVersion(version, null, "", Paths.get(apk).getFileName().toString(),
                    Files.readAllBytes(Paths.get(apk)));
        }
        String tags = System.getProperty("standin.tags", "");
        for (String group : tags.split(";")) {
            int colon = group.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            ServerState.Group g = standIn.getState().addGroup(group.substring(0, colon), false);
            for (String tag : group.substring(colon + 1).split(",")) {
                if (!tag.trim().isEmpty()) {
                    standIn.getState().addCategory(g, tag.trim());
                }
            }
        }
        standIn.getSocket().startConsole(System.in);
        ServerState.log("running; stop with Ctrl-C");
    }
}
