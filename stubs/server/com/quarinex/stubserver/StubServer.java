/*
 * Stand-in for the app's servers (the *.example hosts that the code names), which can't be had here: a small HTTP
 * server on loopback. The app reaches it when the setting kw.server points at it (see README): a request for
 * https://host.example/path then arrives here as /host.example/path. Answers are computed by the part handlers from
 * the request and from the Store, which holds the data files handed in at start and what requests post.
 */
package com.quarinex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {

    /** One endpoint: answers a request with an object that is sent back as JSON (a byte[] as a PNG picture). */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** What a handler sees of a request: method, path, query and form parameters, JSON body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final JsonObject body;
        /**
         * The body as sent (a JSON array the app posts ...), its bytes (an uploaded file), and the request's headers
         * by lower-case name.
         */
        public final String raw;
        public final byte[] bytes;
        public final Map<String, String> headers = new HashMap<>();

        Request(String method, String path, String query, String contentType, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.bytes = bytes;
            this.raw = new String(bytes, StandardCharsets.UTF_8);
            parse(query);
            JsonObject json = null;
            if (contentType != null && contentType.contains("json") && !raw.isEmpty()) {
                JsonElement e = JsonParser.parseString(raw);
                json = e.isJsonObject() ? e.getAsJsonObject() : null;
            } else {
                parse(raw);
            }
            body = json != null ? json : new JsonObject();
        }

        /** The signed-in user: the uid of the Cookie header, or null. */
        public String uid() {
            String cookie = headers.get("cookie");
            for (String part : (cookie == null ? "" : cookie).split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("uid") && !kv[1].isEmpty() && !kv[1].equals("null")) {
                    return kv[1];
                }
            }
            return null;
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (IOException | IllegalArgumentException ignored) {
                    params.put(k, v);
                }
            }
        }

        /** A parameter from the query, the form or the JSON body. */
        public String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** An answer with its own status and headers (a conditional GET's 304, a download's ETag); a null body sends none. */
    public static final class Reply {
        public final int status;
        public final Object body;
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    public final Store store;
    public final SocketHandlers sockets;

    private StubServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        // one line per part: each part's endpoints stand in its own handler file
        BaseHandlers.register(this);
        MediaHandlers.register(this);
        sockets = SocketHandlers.register(this);
        SearchHandlers.register(this);
        LiveHandlers.register(this);
        ShareHandlers.register(this);
        BundleHandlers.register(this);
        OpennessHandlers.register(this);
        ServiceHandlers.register(this);
        ImHandlers.register(this);
        GroupHandlers.register(this);
        WdHandlers.register(this);
        WorkbenchHandlers.register(this);
        GoodsSelectionHandlers.register(this);
        AccountMineHandlers.register(this);
        MessageToolHandlers.register(this);
        AppCoreHandlers.register(this);
        UnionPopHandlers.register(this);
        PictureHandlers.register(this);
    }

    /** Starts the server on loopback; port 0 takes a free one. */
    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer server = new StubServer(port, dataDir);
        server.http.start();
        return server;
    }

    /** The value for the app's kw.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        sockets.close();
    }

    /**
     * Registers an endpoint under the app's own host and path, e.g. "member-service.example/rkhy/login/login.do";
     * "*" answers the paths that no endpoint has.
     */
    public void route(String hostAndPath, Route route) {
        routes.put("/" + hostAndPath, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Route route = routes.getOrDefault(exchange.getRequestURI().getPath(), routes.get("/*"));
            if (route == null) {
                status = 404;
                answer = Store.result("404", "no such endpoint: " + exchange.getRequestURI().getPath(), null);
            } else {
                Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                        read(exchange.getRequestBody()));
                exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
                answer = route.answer(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = Store.result("500", String.valueOf(e.getMessage()), null);
        }
        Map<String, String> replyHeaders = new HashMap<>();
        if (answer instanceof Reply) {
            status = ((Reply) answer).status;
            replyHeaders = ((Reply) answer).headers;
            answer = ((Reply) answer).body;
        }
        if (answer instanceof URI) {
            // a web socket is served by its own server: the app's handshake follows this redirect there
            exchange.getResponseHeaders().set("Location", answer.toString());
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
            return;
        }
        // a picture (byte[]) is sent as it is
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json;charset=utf-8");
        replyHeaders.forEach(exchange.getResponseHeaders()::set);
        if (answer == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** java com.quarinex.stubserver.StubServer PORT DATA_DIR */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(port, data);
        System.out.println("server replacement on " + server.url() + " with data from " + data);
    }
}
