/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server on this machine
 * that answers the endpoints of the app's api/*.java that the screens call, form fields in,
 * JSON out in the shape of the app's beans, keeping its data in memory while it runs, and the
 * plain web pages whose links it hands out (Pages).
 * Each module's endpoints are in its own *Routes class; Store holds users and tickets.
 * Start: mvn -q test-compile exec:java (see README); tests start it in-process on a free port.
 */
package huajia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class HuajiaServer {
    /** The app's base URL is http://host:port + APP_PREFIX; WeChat's OAuth API stands under WECHAT_PREFIX. */
    public static final String APP_PREFIX = "/siximplement/index.php/";
    public static final String WECHAT_PREFIX = "/wechat/";

    public interface Route {
        Object handle(Req req) throws Exception;
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    /** Writes a page link (Pages.Link) as an absolute URL of this server. */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Pages.Link.class,
            (JsonSerializer<Pages.Link>) (link, type, context) -> new JsonPrimitive(root() + link.path)).create();
    private HttpServer http;

    public HuajiaServer() {
        store = new Store(this);
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        ProfileRoutes.register(this);
        NewsRoutes.register(this);
        DynamicRoutes.register(this);
        FriendRoutes.register(this);
        CollegeRoutes.register(this);
        TroupeRoutes.register(this);
        WishRoutes.register(this);
        LiveRoutes.register(this);
    }

    /** An endpoint open to anyone, path relative to the base URL (e.g. "app/getTicketId"). */
    public void open(String path, Route route) {
        routes.put(path, route);
    }

    /** An endpoint that needs a ticket ID that this server issued. */
    public void signed(String path, final Route route) {
        routes.put(path, new Route() {
            @Override
            public Object handle(Req req) throws Exception {
                if (!store.tickets.contains(req.get("ticketID"))) {
                    return fail("ticketID无效，请重新登录");
                }
                return route.handle(req);
            }
        });
    }

    public static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "1");
        m.put("errormsg", "成功");
        return m;
    }

    public static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = ok();
        m.put(key, value);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "0");
        m.put("errormsg", message);
        return m;
    }

    public static HuajiaServer start(int port) throws IOException {
        HuajiaServer server = new HuajiaServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The value for the app's "huajia.server" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + APP_PREFIX;
    }

    /** The value for the app's "huajia.wechat" setting. */
    public String wechatUrl() {
        return "http://127.0.0.1:" + port() + WECHAT_PREFIX;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                java.io.File f = store.file(path.substring("/files/".length()));
                if (f == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    body = Files.readAllBytes(f.toPath());
                    type = "application/octet-stream";
                }
            } else {
                String key = path.startsWith(APP_PREFIX) ? path.substring(APP_PREFIX.length())
                        : path.startsWith(WECHAT_PREFIX) ? "wechat/" + path.substring(WECHAT_PREFIX.length()) : path;
                Route route = routes.get(key);
                String page = null;
                if (route == null && key.startsWith("/")) {
                    synchronized (this) {
                        page = Pages.page(this, key.substring(1), new Req(ex));
                    }
                }
                if (page != null) {
                    body = page.getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (route == null) {
                    status = 404;
                    body = gson.toJson(fail("no such endpoint: " + key)).getBytes(StandardCharsets.UTF_8);
                } else {
                    Req req = new Req(ex);
                    Object result;
                    synchronized (this) {
                        result = route.handle(req);
                    }
                    body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        log(ex.getRequestMethod() + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void log(String line) {
        System.out.println("[huajia-server] " + line);
    }

    /** A request: its form fields (url-encoded or multipart text parts, and the query) and uploaded files. */
    public static class Req {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query);
            }
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.startsWith("multipart/")) {
                parseMultipart(body, ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void parseForm(String s) throws IOException {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                fields.put(k, v);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headerEnd);
                if (headerEnd < 0 || next < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                String name = attr(headers, "name");
                String filename = attr(headers, "filename");
                if (filename != null) {
                    files.put(files.containsKey(name) ? name + files.size() : name, new Upload(filename, content));
                } else if (name != null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static class Upload {
        public final String filename;
        public final byte[] content;

        Upload(String filename, byte[] content) {
            this.filename = filename;
            this.content = content;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8666;
        HuajiaServer server = start(port);
        log("listening on " + server.baseUrl() + " (WeChat OAuth stand-in: " + server.wechatUrl() + ")");
    }
}
