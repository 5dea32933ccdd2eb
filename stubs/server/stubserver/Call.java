// Stand-in for the app's server (tests and the start command only): one HTTP call as the handlers
// see it (method, path, query, body, the caller's account) and the reply they give.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Call {
    public final StubServer server;
    public final String method;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> vars = new LinkedHashMap<>();
    public final String body;
    /** The body as sent (a binary upload). */
    public final byte[] raw;
    public final Map<String, List<String>> headers;
    /** "http://host:port/" as the caller reached this server. */
    public final String root;

    Call(StubServer server, String method, String path, String rawQuery, byte[] raw, Map<String, List<String>> headers, String root) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.raw = raw;
        this.body = new String(raw, StandardCharsets.UTF_8);
        this.headers = headers;
        this.root = root;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** A query parameter, else a field of a JSON object body, else def. */
    public String param(String name, String def) {
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        Object v = json().get(name);
        return v == null ? def : String.valueOf(v);
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, null));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private Map<String, Object> json;

    /** The body as a JSON object (empty when the body is no object). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> json() {
        if (json == null) {
            Object v;
            try {
                v = Json.parse(body);
            } catch (RuntimeException e) {
                v = null;
            }
            json = v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
        }
        return json;
    }

    /** The account of the bearer token (header Authorization or query accessToken), or null. */
    public Account account() {
        String auth = header("Authorization");
        String token = null;
        if (auth != null) {
            token = auth.replaceFirst("(?i)^(Bearer|Token)\\s+", "").trim();
        }
        if (token == null || token.isEmpty()) {
            token = param("accessToken", param("access_token", null));
        }
        return server.data.accountForToken(token);
    }

    // ---- replies

    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] bytes;
        /** The Location header of a redirect, or null. */
        public String location;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply xml(String xml) {
        return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply status(int status, String message) {
        return json(status, Json.obj("Message", message));
    }

    /** A 302 redirect to url (e.g. a web sign-in page's return address). */
    public static Reply redirect(String url) {
        Reply r = new Reply(302, "text/plain; charset=utf-8", new byte[0]);
        r.location = url;
        return r;
    }

    public static Reply bytes(String type, byte[] bytes) {
        return new Reply(200, type, bytes);
    }
}
