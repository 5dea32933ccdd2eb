package app.pdf.thumbnail.glide;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.feed.net.ServiceSettings;
import app.notify.ServiceRegistry;

/**
 * The Glide model of a cover or page thumbnail: the thumbnail server's address followed by the
 * request's query, e.g. "https://host/thumbnail" + "?cid=abc&page=1&date=20261215&width=160".
 */
public final class GlideThumbnailFactory {
    private GlideThumbnailFactory() {
    }

    public static String create(String serverUrl, String query) {
        return serverUrl + query;
    }

    /** The same model under the names the card holders and the landing screen use. */
    public static String createUrl(String serverUrl, String query) {
        return create(serverUrl, query);
    }

    public static String createModel(String serverUrl, String query) {
        return create(serverUrl, query);
    }

    /**
     * The thumbnail views' form: their screens hand no server address (an empty one), and the
     * default service's thumbnail server serves the covers then.
     */
    public static String thumbnailUrl(String serverUrl, String query) {
        if (TextUtils.isEmpty(serverUrl)) {
            Service service = ServiceRegistry.getDefaultService();
            serverUrl = service == null ? "" : ServiceSettings.forService(service).getBaseUrl();
        }
        return create(serverUrl, query);
    }
}
