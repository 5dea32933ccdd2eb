package app.server;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the key=value pairs of a query ("a=1&b=2", or the part after the '?' of a request target
 * such as "/thumb?page=3"). Keys and values are URL-decoded; a key without '=' gets an empty value,
 * and a repeated key keeps its last value.
 */
public final class QueryParser {

    private QueryParser() {
    }

    public static Map<String, String> parse(String query) {
        HashMap<String, String> result = new HashMap<>();
        if (query == null) {
            return result;
        }
        // A request target ("/thumb?page=3") carries its pairs after the '?'; a bare query is
        // read whole, so a '?' inside one of its values stays part of that value.
        if (query.startsWith("/")) {
            int start = query.indexOf('?');
            query = start >= 0 ? query.substring(start + 1) : "";
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            result.put(Uri.decode(key), Uri.decode(value));
        }
        return result;
    }
}
