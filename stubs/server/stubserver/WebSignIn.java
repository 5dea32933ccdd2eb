// Stand-in for the app's server (tests and the start command only): the web sign-in of an outside
// provider (e.g. Piano), which the app opens in a web view at online-view
// externalauth/requestauthorization/?accessToken=&provider=&key=&authtype=&returnUrl=. The page is a
// sign-in form; its identity/login/ takes the e-mail and password of an account of accounts.xml,
// remembers that user for the session key (register-by-key then signs the device in with the key) and
// sends the browser back to returnUrl (app:auth_finish when none is given)?provider=&key=, with
// directive=1 when the account lacks a first name, last name or nickname (the app then asks the user
// for them). Wrong e-mail or password shows the form again.
package stubserver;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WebSignIn {
    private WebSignIn() {
    }

    public static void install(StubServer s) {
        s.route("GET", "/app/online-view/externalauth/requestauthorization", c -> form(c, c.query, ""));
        s.route("POST", "/app/online-view/identity/login", WebSignIn::login);
    }

    static Call.Reply form(Call c, Map<String, String> q, String message) {
        String action = c.root + "app/online-view/identity/login/?provider=" + enc(q.get("provider")) + "&key=" + enc(q.get("key"))
                + "&returnUrl=" + enc(q.get("returnUrl"));
        String html = "<html><body><p>" + Xml.esc(message) + "</p>"
                + "<form method=\"post\" action=\"" + Xml.esc(action) + "\">"
                + "<input name=\"email\" type=\"email\"/><input name=\"password\" type=\"password\"/>"
                + "<button type=\"submit\">Sign in</button></form>"
                + "<a href=\"app:close-webview\">Cancel</a></body></html>";
        return Call.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Call.Reply login(Call c) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : c.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String key = c.query.getOrDefault("key", "");
        for (Node user : c.server.data.accounts.all("user")) {
            if (!key.isEmpty() && user.attr("email").equalsIgnoreCase(fields.getOrDefault("email", "").trim())
                    && user.attr("password").equals(fields.get("password"))) {
                c.server.data.webSignIns.put(key, user);
                String back = c.query.getOrDefault("returnUrl", "");
                back = back.isEmpty() ? "app:auth_finish" : back;
                Account a = c.server.data.userAccount(user, c.server.data.serviceNames().get(0));
                boolean lacking = a.field("first-name").isEmpty() || a.field("last-name").isEmpty() || a.field("nickname").isEmpty();
                return Call.redirect(back + (back.contains("?") ? "&" : "?") + "provider=" + enc(c.query.get("provider")) + "&key=" + enc(key)
                        + (lacking ? "&directive=1" : ""));
            }
        }
        return form(c, c.query, "Wrong e-mail or password");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }
}
