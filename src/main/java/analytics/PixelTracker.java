/*
 * Reports an event by opening a connection to the expanded URL, a GET by HttpURLConnection's
 * default. This blocks the calling thread until the response code arrives. The static
 * CookieManager is shared by every PixelTracker: cookies from 2xx responses are saved and sent
 * with later requests.
 */
package analytics;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class PixelTracker implements Tracker {

    public static CookieManager cookieManager = new CookieManager();

    public PixelTracker(AnalyticProfile profile) {
    }

    public static void pingUrl(final String urlString) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            if (!cookieManager.getCookieStore().getCookies().isEmpty()) {
                // The stored cookies are joined with ";" using each HttpCookie's string form.
                con.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
            }

            con.connect();
            if (con.getResponseCode() >= 200 && con.getResponseCode() < 300) {
                List<String> cookies = con.getHeaderFields().get("Set-Cookie");
                if (cookies != null) {
                    for (String cookie : cookies) {
                        // Only the first cookie parsed from each Set-Cookie header is stored, with
                        // a null URI.
                        cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    }
                }
            }
        } catch (IOException e) {
            // IO failures are printed and not rethrown. The finally block always disconnects.
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    @Override
    public void send(String url) {
        pingUrl(url);
    }
}
