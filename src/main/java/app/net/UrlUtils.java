package app.net;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * URL helpers.
 */
public class UrlUtils {

    /**
     * The query parameters of a URL, decoded, by name (a repeated name keeps its last value).
     * Also works for URLs like "app:auth_finish?a=1", whose query Uri does not see.
     */
    public static Map<String, String> parseQuery(String url) {
        HashMap<String, String> result = new HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return result;
        }
        int end = url.indexOf('#', start);
        String query = url.substring(start + 1, end < 0 ? url.length() : end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
            result.put(name, value);
        }
        return result;
    }
}
