package app.net.url;

import android.net.Uri;

import java.util.HashMap;

/**
 * Parses a query ("cmd=open&id=5"), or the query of a URL, into decoded values by name (a repeated
 * name keeps its last value).
 */
public class QueryParser {

    public static HashMap<String, String> parse(String text) {
        HashMap<String, String> result = new HashMap<>();
        if (text == null) {
            return result;
        }
        int start = text.indexOf('?');
        int end = text.indexOf('#', start + 1);
        String query = text.substring(start + 1, end < 0 ? text.length() : end);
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
