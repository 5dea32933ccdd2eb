// Stand-in for the app's server (tests and the start command only). It answers, on 127.0.0.1, what
// the app sends to its own server: the XML command API (HttpRequestHelper's <nd> envelope, posted
// to any path), the JSON REST API under /api/, the token endpoint under /auth/, the image server
// under /img/ and the issue-activation (licence) URL under /licence/, from the sample data in
// stubs/server/data.
//
// A part adds its endpoints in its own handler class with a static install(StubServer) and one line
// in install() below.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    /** One command of the XML API; answers the whole envelope (see Xml). */
    public interface Command {
        String answer(XmlCall call) throws Exception;
    }

    /** One endpoint of the REST API, the image server or the file server. */
    public interface Handler {
        Call.Reply handle(Call call) throws Exception;
    }

    private static StubServer running;
    /** The port of the first server of this JVM: the app keeps server addresses across tests in one JVM. */
    private static int lastPort;

    public final Data data;
    private final HttpServer http;
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();

    private StubServer(int port, Data data) throws IOException {
        this.data = data;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.http.createContext("/", this::serve);
        this.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        install();
    }

    /** Every handler class, one line each. */
    private void install() {
        CoreCommands.install(this);
        CatalogCommands.install(this);
        CoreApi.install(this);
        CatalogApi.install(this);
        Images.install(this);
        FeedApi.install(this);
        OrderCommands.install(this);
        UiApi.install(this);
        LibraryApi.install(this);
        BooksApi.install(this);
        AccountCommands.install(this);
        MoreApi.install(this);
        ArticleApi.install(this);
        PagesCommands.install(this);
        HotspotCommands.install(this);
        WebSignIn.install(this);
    }

    // ---- start / stop

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the data of Data.defaultDir(). */
    public static synchronized StubServer start(int port) throws Exception {
        return start(port, Data.defaultDir());
    }

    public static synchronized StubServer start(int port, File dataDir) throws Exception {
        stop();
        // Each run starts from the sample data: the posts and gifts that earlier runs changed are dropped.
        UiApi.POSTS.clear();
        UiApi.GIFTED.clear();
        StubServer s = new StubServer(port == 0 ? lastPort : port, new Data(dataDir));
        s.http.start();
        running = s;
        if (lastPort == 0) lastPort = s.port();
        return s;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The running server, or null. */
    public static synchronized StubServer current() {
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The address of the XML command API, the value the app's server setting takes. */
    public String servicesUrl() {
        return url() + "services/";
    }

    // ---- registration

    public void command(String name, Command command) {
        commands.put(name.toLowerCase(Locale.US), command);
    }

    /**
     * An endpoint: method ("GET", "POST", "PUT", "DELETE" or "*") and a path such as
     * "/api/v1/articles/{id}/collections" ({x} matches one segment, a last "*" the rest; case and
     * a trailing slash do not matter). Path variables are in call.vars. Literal paths are tried
     * first, then paths with {x}, then paths ending in *, each in the order installed.
     */
    public void route(String method, String path, Handler handler) {
        synchronized (routes) {
            routes.add(new Route(method, path, handler));
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        /** 0: literal path, 1: with {x} segments, 2: ending in * (tried in this order). */
        final int rank;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = split(path);
            this.handler = handler;
            this.rank = path.endsWith("*") ? 2 : path.contains("{") ? 1 : 0;
        }

        boolean matches(String method, String[] segs, Map<String, String> vars) {
            if (!this.method.equals("*") && !this.method.equalsIgnoreCase(method)) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*") && i == parts.length - 1) {
                    vars.put("*", String.join("/", java.util.Arrays.copyOfRange(segs, Math.min(i, segs.length), segs.length)));
                    return true;
                }
                if (i >= segs.length) {
                    return false;
                }
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), segs[i]);
                } else if (!parts[i].equalsIgnoreCase(segs[i])) {
                    return false;
                }
            }
            return parts.length == segs.length;
        }
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    // ---- serving

    private void serve(HttpExchange ex) throws IOException {
        Call.Reply reply;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String root = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            Call call = new Call(this, ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                    body, ex.getRequestHeaders(), root);
            reply = dispatch(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Call.status(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    Call.Reply dispatch(Call call) throws Exception {
        String trimmed = call.body.trim();
        if ("POST".equalsIgnoreCase(call.method) && (trimmed.startsWith("<?xml") || trimmed.startsWith("<nd"))) {
            XmlCall xml = new XmlCall(call, Node.parse(trimmed));
            Command c = commands.get(xml.command.toLowerCase(Locale.US));
            return Call.xml(c == null ? Xml.error(404, "Unknown command " + xml.command) : c.answer(xml));
        }
        String[] segs = split(java.net.URLDecoder.decode(call.path, StandardCharsets.UTF_8));
        List<Route> snapshot;
        synchronized (routes) {
            snapshot = new ArrayList<>(routes);
        }
        snapshot.sort(java.util.Comparator.comparingInt(r -> r.rank));
        for (Route r : snapshot) {
            call.vars.clear();
            if (r.matches(call.method, segs, call.vars)) {
                return r.handler.handle(call);
            }
        }
        return Call.status(404, "No endpoint " + call.method + " " + call.path);
    }
}
