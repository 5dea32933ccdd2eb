package app.net;

import java.util.HashMap;
import java.util.Map;

import app.net.url.QueryParser;

/**
 * URL helpers.
 */
public class UrlUtils {

    /**
     * The query parameters of a URL, decoded, by name; none when it has no query. Also works for
     * URLs like "app:auth_finish?a=1", whose query android.net.Uri does not see.
     */
    public static Map<String, String> parseQuery(String url) {
        return url.indexOf('?') < 0 ? new HashMap<>() : QueryParser.parse(url);
    }
}
