/*
 * Stand-in for the app's shop server (www.shop.example, www.mall.example, m.shop.example, ... : every
 * *.example host the app calls). It can't be had, so this small server answers the act/op endpoints
 * that the app's code calls, in the shapes its parsers read, from in-memory data seeded from
 * shop-data.json. JDK com.sun.net.httpserver only.
 *
 * HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443, and on 127.0.0.1:8443 the customer service that CustomerActivity
 * names (kefu.wx45.com) (the app's hosts are pointed here by the hosts file).
 *
 * System properties:
 *   shop.data                 the seed data file (default stubs/server/shop-data.json, relative to the working dir)
 *   shop.keystore             JKS keystore with the server's key; unset = HTTP only
 *   shop.keystore.password    its password (default changeit)
 *   shop.server.verbose       true = log every request to stderr (unknown endpoints are always logged)
 * and for the app's JVM:
 *   -Djdk.net.hosts.file=stubs/server/hosts
 *   -Djavax.net.ssl.trustStore=target/shop-trust.jks -Djavax.net.ssl.trustStorePassword=changeit
 *
 * The keystore and the truststore (which holds only the server's certificate), made with keytool:
 *
 *   keytool -genkeypair -keystore target/shop-server.jks -storetype JKS -storepass changeit -keypass changeit \
 *     -alias shop -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.shop.example, O=Shop Stand-in" \
 *     -ext "SAN=dns:api.example,dns:api.shop.example,dns:b2.shop.example,dns:img.example,dns:m.mall.example,dns:m.portal.example,dns:m.shop.example,dns:m.shopapp.example,dns:mall.example,dns:shop.example,dns:www.api.example,dns:www.goods-shop.example,dns:www.mall.example,dns:www.mallhost.example,dns:www.market.example,dns:www.portal.example,dns:www.shop-portal.example,dns:www.shop.example,dns:www.shopapp.example,dns:www.shophost.example,ip:127.0.0.1"
 *   keytool -exportcert -keystore target/shop-server.jks -storepass changeit -alias shop -file target/shop-server.cer
 *   keytool -importcert -noprompt -keystore target/shop-trust.jks -storetype JKS -storepass changeit \
 *     -alias shop -file target/shop-server.cer
 *
 * Transports (see Endpoints): RemoteDataHandler (form POST / GET, reply {"code":200,"datas":...,"hasmore":..,
 * "login":..}), NetWork/volley HttpClient (form base_json/operation_json AES-encrypted + timestamp + sign,
 * reply AES-encrypted JSON mapped by Gson onto a Response subclass), HttpRequestCH (same request
 * encoding, plain JSON reply), RemoteDataHandler's file upload (multipart/form-data: fields as form parameters,
 * files in Req.files; ShopData keeps uploads and serves them at /upload/). Unknown act/op: HTTP 404 with {"code":400,"datas":{"error":"unknown"}},
 * logged to stderr. Pages and calls at their own paths (Endpoints.page: the web pages, the chat server, the topmobi
 * uploads) take the same parameters; a page's endpoint replies with an Html.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {

    static final String HOST = "127.0.0.1";
    /** the settings' QR page image (TwoDimensionActivity): a QR code of the app's download address */
    static final String APP_QR_CODE = "/data/upload/mobile/app_qrcode.png";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /**
     * Marks the running server JVM-wide: a system property, as this class may be loaded more than once
     * (e.g. by each Robolectric sandbox class loader) while the ports can be bound only once.
     */
    private static final String RUNNING = "shop.server.running";

    private ShopServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static void start() {
        synchronized (System.class) { // one lock for every class loader
            if (System.getProperty(RUNNING) == null) {
                startServer();
                System.setProperty(RUNNING, "true");
            }
        }
    }

    private static void startServer() {
        ShopData data = ShopData.load(Paths.get(System.getProperty("shop.data", "stubs/server/shop-data.json")));
        Dispatcher dispatcher = new Dispatcher(data, new Endpoints(data).routes());
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(HOST, 80), 50);
            http.createContext("/", dispatcher);
            http.setExecutor(pool);
            String keystore = System.getProperty("shop.keystore");
            java.util.List<HttpsServer> https = new java.util.ArrayList<>();
            if (keystore != null && !keystore.isEmpty()) {
                HttpsConfigurator tls = new HttpsConfigurator(
                        sslContext(keystore, System.getProperty("shop.keystore.password", "changeit")));
                // the shop's port, and the customer service's that CustomerActivity names (kefu.wx45.com:8443)
                for (int port : new int[]{443, 8443}) {
                    HttpsServer s = HttpsServer.create(new InetSocketAddress(HOST, port), 50);
                    s.setHttpsConfigurator(tls);
                    s.createContext("/", dispatcher);
                    s.setExecutor(pool);
                    https.add(s);
                }
            }
            startDaemon(http);
            https.forEach(ShopServer::startDaemon);
            log("listening on http://" + HOST + ":80" + (!https.isEmpty() ? " and https://" + HOST + ":443, :8443" : " (no shop.keystore: HTTP only)"));
        } catch (IOException e) {
            throw new IllegalStateException("shop server: cannot listen on " + HOST + ":80/443/8443 (" + e + ")", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    /**
     * Starts the server from a daemon thread: its dispatcher thread inherits the daemon flag, so the
     * server doesn't keep a JVM alive (tests, the start command) once the program is done.
     */
    private static void startDaemon(HttpServer server) {
        Thread t = new Thread(server::start, "shop-server-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static SSLContext sslContext(String keystore, String password) {
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException("shop server: cannot load keystore " + keystore + " (" + e + ")", e);
        }
    }

    static void log(String msg) {
        System.err.println("[shop-server] " + msg);
    }

    // ------------------------------------------------------------------

    /** An endpoint: reads the request, returns the whole reply body as a JSON-able value. */
    interface Endpoint {
        Object handle(Req r);
    }

    /** An act/op route; aes = the reply is AES-encrypted for clients that sent base_json (NetWork). */
    static final class Route {
        final boolean aes;
        final Endpoint endpoint;

        Route(boolean aes, Endpoint endpoint) {
            this.aes = aes;
            this.endpoint = endpoint;
        }
    }

    /** An endpoint's reply that is a web page. */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    /** One request: query, form and decrypted operation_json parameters, and the decrypted base_json. */
    static final class Req {
        final String method;
        final String host;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final Map<String, String> operation = new HashMap<>();
        final Map<String, String> base = new HashMap<>();
        /** the body of a JSON request (Content-Type application/json), else "" */
        String body = "";
        /** the files of a multipart request, by field name */
        final Map<String, byte[]> files = new HashMap<>();
        /** the request carried base_json (NetWork / HttpRequestCH) */
        boolean encoded;
        /** the encoded request's problem, or null */
        String encodingError;
        /** the login state to report in the reply: 1 signed in, 0 key missing or expired, null not asked */
        Integer login;

        Req(String method, String host, String path, Map<String, String> query, Map<String, String> form) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.form = form;
        }

        /** A parameter, looked up in operation_json, then the form, then the query string. */
        String param(String name) {
            String v = operation.get(name);
            if (v == null) {
                v = form.get(name);
            }
            if (v == null) {
                v = query.get(name);
            }
            return v;
        }

        String param(String name, String fallback) {
            String v = param(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The member key: the key parameter, else base_json's key. */
        String key() {
            String k = param("key");
            if (k == null || k.isEmpty() || "null".equals(k)) {
                k = base.get("key");
            }
            return k == null || k.isEmpty() || "null".equals(k) ? null : k;
        }

        /** The city: the city_id parameter, else base_json's city_id. */
        String cityId() {
            String c = param("city_id");
            return c == null || c.isEmpty() ? base.get("city_id") : c;
        }
    }

    // ------------------------------------------------------------------

    static final class Dispatcher implements HttpHandler {
        private final ShopData data;
        private final Map<String, Route> routes;
        private final Map<String, byte[]> images = new ConcurrentHashMap<>();
        private final boolean verbose = Boolean.getBoolean("shop.server.verbose");

        Dispatcher(ShopData data, Map<String, Route> routes) {
            this.data = data;
            this.routes = routes;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath();
                if (verbose) {
                    log(ex.getRequestMethod() + " " + host(ex) + ex.getRequestURI());
                }
                if (path.endsWith("/index.php") || routes.containsKey(path)) {
                    api(ex);
                } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                    image(ex, path.substring(5, path.length() - 4));
                } else if (path.startsWith("/upload/") && data.upload(path.substring(8)) != null) {
                    send(ex, 200, "image/jpeg", data.upload(path.substring(8)));
                } else if (path.equals(APP_QR_CODE)) {
                    send(ex, 200, "image/png", images.computeIfAbsent(path, p -> Codec.qrPng(data.seed.app.url, 300)));
                } else if (path.equals(java.net.URI.create(data.seed.app.url).getPath())) {
                    // the app's newest package: the one this build links (resources.ap_, beside the server's keystore)
                    send(ex, 200, "application/vnd.android.package-archive", java.nio.file.Files.readAllBytes(
                            java.nio.file.Paths.get(System.getProperty("shop.keystore")).resolveSibling("resources.ap_")));
                } else if (data.seed.pages.containsKey(path)) {
                    send(ex, 200, "text/html; charset=UTF-8", data.seed.pages.get(path).getBytes(StandardCharsets.UTF_8));
                } else {
                    log("no such page: " + ex.getRequestMethod() + " " + host(ex) + ex.getRequestURI());
                    send(ex, 404, "text/html; charset=UTF-8",
                            "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                log("error on " + ex.getRequestURI() + ": " + e);
                e.printStackTrace();
                send(ex, 500, "application/json; charset=UTF-8",
                        GSON.toJson(Endpoints.obj("code", 500, "datas", Endpoints.obj("error", "服务器错误")))
                                .getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        }

        private void api(HttpExchange ex) throws IOException {
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = Collections.emptyMap();
            if (body.length > 0 && (contentType == null || contentType.startsWith("application/x-www-form-urlencoded"))) {
                form = parseQuery(new String(body, StandardCharsets.UTF_8));
            }
            Map<String, byte[]> files = new HashMap<>();
            if (body.length > 0 && contentType != null && contentType.startsWith("multipart/form-data")) {
                form = new LinkedHashMap<>();
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), form, files);
            }
            Req r = new Req(ex.getRequestMethod(), host(ex), ex.getRequestURI().getPath(),
                    parseQuery(ex.getRequestURI().getRawQuery()), form);
            r.files.putAll(files);
            if (contentType != null && contentType.startsWith("application/json")) {
                r.body = new String(body, StandardCharsets.UTF_8);
            }
            decode(r);

            String act = r.query.containsKey("act") ? r.query.get("act") : r.param("act", "");
            String op = r.query.containsKey("op") ? r.query.get("op") : r.param("op", "");
            Route route = routes.get(r.path.endsWith("/index.php") ? act + "/" + op : r.path);
            if (route == null) {
                log("unknown endpoint act=" + act + "&op=" + op + " (" + r.method + " " + r.host + ", "
                        + (r.encoded ? "encoded " + r.operation.keySet() : "params " + keys(r)) + ")");
                send(ex, 404, "application/json; charset=UTF-8",
                        GSON.toJson(Endpoints.obj("code", 400, "datas", Endpoints.obj("error", "unknown")))
                                .getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            if (r.encodingError != null) {
                reply = Endpoints.obj("code", 400, "msg", r.encodingError, "datas", Endpoints.obj("error", r.encodingError));
            } else {
                reply = route.endpoint.handle(r);
            }
            if (reply instanceof Html) {
                send(ex, 200, "text/html; charset=UTF-8", ((Html) reply).text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = GSON.toJson(reply);
            if (verbose) {
                log("  -> " + json);
            }
            if (route.aes && r.encoded) {
                send(ex, 200, "text/plain; charset=UTF-8", Codec.aesEncrypt(json).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            }
        }

        /** Decrypts base_json and operation_json and checks the sign (md5 of imei + "_" + timestamp). */
        private void decode(Req r) {
            String baseJson = r.form.containsKey("base_json") ? r.form.get("base_json") : r.query.get("base_json");
            if (baseJson == null) {
                return;
            }
            r.encoded = true;
            Map<String, String> base = jsonToMap(Codec.aesDecrypt(baseJson));
            if (base == null) {
                r.encodingError = "非法请求，基础参数不能为空！";
                return;
            }
            r.base.putAll(base);
            String opJson = r.form.containsKey("operation_json") ? r.form.get("operation_json") : r.query.get("operation_json");
            if (opJson != null) {
                Map<String, String> op = jsonToMap(Codec.aesDecrypt(opJson));
                if (op == null) {
                    r.encodingError = "非法请求，参数错误";
                    return;
                }
                r.operation.putAll(op);
            }
            String timestamp = r.param("timestamp", "");
            String imei = base.containsKey("imei") ? base.get("imei") : "null";
            if (!Codec.md5(imei + "_" + timestamp).equalsIgnoreCase(r.param("sign", ""))) {
                r.encodingError = "非法请求，签名错误";
            }
        }

        private void image(HttpExchange ex, String name) throws IOException {
            byte[] uploaded = data.uploads.get(name);
            if (uploaded != null) {
                send(ex, 200, "image/jpeg", uploaded);
                return;
            }
            ShopData.Image img = data.seed.images.get(name);
            if (img == null) {
                log("no such image: " + name);
                send(ex, 404, "text/plain; charset=UTF-8", "404".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] png = images.computeIfAbsent(name, n -> Codec.solidPng(img.width, img.height, img.color));
            send(ex, 200, "image/png", png);
        }
    }

    // ------------------------------------------------------------------

    private static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null ? "?" : h;
    }

    private static String keys(Req r) {
        Map<String, String> all = new LinkedHashMap<>(r.query);
        all.putAll(r.form);
        all.remove("act");
        all.remove("op");
        return all.keySet().toString();
    }

    /** A flat JSON object as a string map (nested values as JSON text); null when it isn't one. */
    static Map<String, String> jsonToMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            if (!e.isJsonObject()) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonNull()) {
                    continue;
                }
                map.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return map;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** A multipart/form-data body: text fields into form, file fields into files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0 || text.startsWith("--", start)) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            String headers = text.substring(start, headersEnd);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next + 2;
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(urlDecode(k), urlDecode(v));
        }
        return map;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*"); // the app's local pages (file://) read the answers
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
