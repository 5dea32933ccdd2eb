package app.pdf.thumbnail.glide;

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

    public static String thumbnailUrl(String serverUrl, String query) {
        return create(serverUrl, query);
    }
}
