/*
 * Stand-in for the app's five servers (CMS, shop, version file, weather, exchange rates) on
 * 127.0.0.1: one HTTP server, the paths as the app calls them, state in memory that starts from
 * the seed files in stubs/seed/ and changes with each call. Not the real servers' code.
 */
package stubserver;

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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final Gson GSON = new Gson();

    /** One request: method, path, query and form fields, the raw body and the X-Key header. */
    public static class Req {
        public String method, path, body, xKey;
        public Map<String, String> params = new LinkedHashMap<>();
        public List<String> groups = new ArrayList<>();

        public String param(String name) {
            return params.get(name);
        }

        public String group(int i) {
            return groups.get(i);
        }

        public JsonElement json() {
            String text = body.trim();
            // A String body sent through Gson arrives as a JSON string that holds the JSON.
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
        }
    }

    /** One answer: status, content type and body. */
    public static class Res {
        public final int code;
        public final String type, body;

        public Res(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Res json(Object o) {
            return json(200, o);
        }

        public static Res json(int code, Object o) {
            return new Res(code, "application/json; charset=utf-8", o instanceof String ? (String) o : GSON.toJson(o));
        }

        public static Res text(String s) {
            return new Res(200, "text/plain; charset=utf-8", s);
        }

        public static Res status(int code) {
            return new Res(code, "text/plain; charset=utf-8", "");
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Function<Req, Res> handler;

        Route(String method, Pattern path, Function<Req, Res> handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    public final Users users;
    public final ShopRoutes shop;
    public final KeepRoutes keep;
    public final CheckoutRoutes checkout;
    public final NotificationRoutes notifications;
    public final QuestionnaireRoutes questionnaires;
    public final OpenDataRoutes openData;
    public final ExperienceRoutes experiences;
    public final ChannelRoutes channels;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        users = new Users(this);
        shop = new ShopRoutes(this);
        keep = new KeepRoutes(this);
        checkout = new CheckoutRoutes(this);
        notifications = new NotificationRoutes(this);
        questionnaires = new QuestionnaireRoutes(this);
        openData = new OpenDataRoutes(this);
        experiences = new ExperienceRoutes(this);
        channels = new ChannelRoutes(this);
    }

    /** Adds a route; the path is a regular expression whose groups reach the handler. */
    public void route(String method, String path, Function<Req, Res> handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app's o2o.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The seed file stubs/seed/NAME.json, found from the working folder or the one above. */
    public static JsonObject seed(String name) {
        File f = new File("stubs/seed/" + name + ".json");
        if (!f.exists()) f = new File("../stubs/seed/" + name + ".json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed " + f, e);
        }
    }

    public static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private synchronized Res dispatch(Req req) {
        for (Route r : routes) {
            Matcher m = r.path.matcher(req.path);
            if (r.method.equals(req.method) && m.matches()) {
                for (int i = 1; i <= m.groupCount(); i++) req.groups.add(m.group(i));
                return r.handler.apply(req);
            }
        }
        return Res.status(404);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        req.xKey = ex.getRequestHeaders().getFirst("X-Key");
        req.body = read(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(req.body, req.params);
        Res res;
        try {
            res = dispatch(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Res.status(400);
        }
        byte[] out = res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Starts the server: the port is the first argument (8080 when none is given). */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Stub server on " + s.url() + " (run the app with -Do2o.server=" + s.url() + ")");
    }
}
