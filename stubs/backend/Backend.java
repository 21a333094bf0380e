/*
 * Stand-in for the SDK's back end (the real ad service is not here): a small HTTP server on
 * loopback that serves both the API and the analytics base, computing its answers from what it is
 * sent and from its data folder (breakpoints/*.json, media/*). Each request is logged on one line.
 *
 * Run alone:   java stubs/backend/Backend.java [port [data folder]]
 * In process:  Backend.start(0, new File("stubs/backend")) starts it on a free port.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    private final HttpServer server;
    private final File data;
    private final String base;
    /** Every request as "METHOD path body", in order. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> pushTokens = new HashMap<String, String>();
    private final Map<String, Set<String>> seen = new HashMap<String, Set<String>>();
    /** A status that a path answers with instead of its normal answer. */
    private final Map<String, Integer> forced = new HashMap<String, Integer>();

    private Backend(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(int port, File data) throws IOException {
        return new Backend(port, data);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/backend"));
        System.out.println("Back end stand-in at " + backend.base());
    }

    /** The base URL of both the API and the analytics service. */
    public String base() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far, each as "METHOD path body". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** Makes the path answer with this status (0 for its normal answer again). */
    public void reply(String path, int status) {
        synchronized (forced) {
            if (status == 0) {
                forced.remove(path);
            } else {
                forced.put(path, status);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String idid = exchange.getRequestHeaders().getFirst("X-Quaderia-Idid");
            // The answer is settled before the request is seen, so a caller that changes it after
            // seeing the request changes only the next one.
            Integer status;
            synchronized (forced) {
                status = forced.get(path);
            }
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body);
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                    + (path.equals("/package") ? " events " + names(body) : ""));
            if (status != null) {
                send(exchange, status, "{}");
            } else if (path.equals("/app_start")) {
                appStart(exchange, idid, body);
            } else if (path.equals("/package") || path.equals("/promotion_impression") || path.equals("/promotion_click")) {
                send(exchange, 204, null);
            } else if (path.equals("/push_token")) {
                synchronized (pushTokens) {
                    pushTokens.put(idid, string(body, "token"));
                }
                send(exchange, 204, null);
            } else if (path.equals("/apps_seen")) {
                appsSeen(exchange, idid, body);
            } else if (path.equals("/load_promotion")) {
                loadPromotion(exchange, parameters(query));
            } else if (path.startsWith("/media/")) {
                File file = new File(new File(data, "media"), path.substring("/media/".length()));
                if (file.isFile()) {
                    exchange.sendResponseHeaders(200, file.length());
                    OutputStream out = exchange.getResponseBody();
                    out.write(Files.readAllBytes(file.toPath()));
                    out.close();
                } else {
                    send(exchange, 404, "{}");
                }
            } else {
                send(exchange, 404, "{}");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{}");
        } finally {
            exchange.close();
        }
    }

    /** An idid for the device (the one it sends, or a new one), the data's hash and its push token. */
    private void appStart(HttpExchange exchange, String idid, String body) throws IOException {
        if (idid == null) {
            idid = UUID.randomUUID().toString();
        }
        String hash = dataHash();
        String sentHash = string(body, "cacheHash");
        StringBuilder answer = new StringBuilder("{\"idid\":\"" + idid + "\",\"cacheHash\":\"" + hash + "\"");
        if (sentHash != null && !sentHash.isEmpty() && !sentHash.equals(hash)) {
            answer.append(",\"cacheFlush\":true");
        }
        String token;
        synchronized (pushTokens) {
            token = pushTokens.get(idid);
        }
        if (token != null) {
            answer.append(",\"pushToken\":\"").append(token).append('"');
        }
        send(exchange, 200, answer.append('}').toString());
    }

    /** The badge colours and every app id this device has reported as seen so far. */
    private void appsSeen(HttpExchange exchange, String idid, String body) throws IOException {
        StringBuilder readMap = new StringBuilder();
        synchronized (seen) {
            Set<String> ids = seen.get(idid);
            if (ids == null) {
                ids = new LinkedHashSet<String>();
                seen.put(idid, ids);
            }
            Matcher m = Pattern.compile("\"ids\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(body);
            if (m.find()) {
                Matcher id = Pattern.compile("\"([^\"]*)\"").matcher(m.group(1));
                while (id.find()) {
                    ids.add(id.group(1));
                }
            }
            for (String id : ids) {
                readMap.append(readMap.length() == 0 ? "" : ",").append('"').append(id).append("\":true");
            }
        }
        send(exchange, 200, "{\"badge\":{\"textColor\":\"#FFFFFF\",\"backgroundColor\":\"#E53935\"},\"readMap\":{" + readMap + "}}");
    }

    private void loadPromotion(HttpExchange exchange, Map<String, String> parameters) throws IOException {
        String name = parameters.get("breakpoint");
        if (name == null) {
            StringBuilder all = new StringBuilder();
            File[] files = new File(data, "breakpoints").listFiles();
            Arrays.sort(files);
            for (File file : files) {
                all.append(all.length() == 0 ? "" : ",").append(breakpoint(file, 0));
            }
            send(exchange, 200, "{\"breakpoints\":[" + all + "]}");
            return;
        }
        File file = new File(new File(data, "breakpoints"), name + ".json");
        if (!file.isFile() || name.contains("/")) {
            send(exchange, 404, "{}");
            return;
        }
        String page = parameters.get("page");
        send(exchange, 200, breakpoint(file, page == null ? 0 : Integer.parseInt(page)));
    }

    /**
     * A breakpoint with the media URLs on this server; a promotion with pages of recommendations
     * holds only the given page.
     */
    private String breakpoint(File file, int page) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        Matcher size = Pattern.compile("\"page\"\\s*:\\s*\\{\\s*\"size\"\\s*:\\s*(\\d+)").matcher(json);
        if (!size.find()) {
            return json;
        }
        int pageSize = Integer.parseInt(size.group(1));
        List<String> items = items(json);
        int pages = (items.size() + pageSize - 1) / pageSize;
        List<String> shown = items.subList(Math.min(items.size(), page * pageSize),
                Math.min(items.size(), (page + 1) * pageSize));
        int start = json.indexOf('[', json.indexOf("\"recommendations\""));
        int end = matching(json, start);
        json = json.substring(0, start) + "[" + String.join(",", shown) + "]" + json.substring(end + 1);
        return json.replaceFirst("\"count\"\\s*:\\s*\\d+", "\"count\": " + pages)
                .replaceFirst("\"currentPage\"\\s*:\\s*\\d+", "\"currentPage\": " + page)
                .replaceFirst("\"cursor\"\\s*:\\s*\"[^\"]*\"", "\"cursor\": \"c" + page + "\"");
    }

    /** The top-level objects of the recommendations array. */
    private static List<String> items(String json) {
        List<String> items = new ArrayList<String>();
        int start = json.indexOf('[', json.indexOf("\"recommendations\""));
        int end = matching(json, start);
        for (int i = start + 1; i < end; i++) {
            if (json.charAt(i) == '{') {
                int close = matching(json, i);
                items.add(json.substring(i, close + 1));
                i = close;
            }
        }
        return items;
    }

    /** The index of the bracket closing the one at start (strings are skipped). */
    private static int matching(String json, int start) {
        int depth = 0;
        boolean string = false;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"' && json.charAt(i - 1) != '\\') {
                string = !string;
            } else if (!string && (c == '{' || c == '[')) {
                depth++;
            } else if (!string && (c == '}' || c == ']') && --depth == 0) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unbalanced JSON");
    }

    /** A hash of every data file's name and content. */
    private String dataHash() throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            File[] files = new File(data, "breakpoints").listFiles();
            Arrays.sort(files);
            for (File file : files) {
                digest.update(file.getName().getBytes(StandardCharsets.UTF_8));
                digest.update(Files.readAllBytes(file.toPath()));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The event names of an analytics batch. */
    private static List<String> names(String body) {
        List<String> names = new ArrayList<String>();
        Matcher m = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        while (m.find()) {
            names.add(m.group(1).replace("\\/", "/"));
        }
        return names;
    }

    private static String string(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> parameters(String query) throws IOException {
        Map<String, String> parameters = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return parameters;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
