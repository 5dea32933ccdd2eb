/*
 * Handles Vimeo links. The id is the text after the URL's last slash, and details are either built
 * locally from that id or read from the site's JSON metadata endpoint.
 */
package app.video.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.util.io.IoUtils;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class VimeoVideoProvider implements VideoProvider {

    /** The site's video metadata address (%s: the video id); a setting, as the app's server URLs are. */
    public static String apiUrl = "https://vimeo.com/api/v2/video/%s.json?format=json";

    @Override public boolean supports(String videoUrl) {
        // This is a plain substring test, so any URL that contains "vimeo.com" anywhere is
        // claimed; a null URL throws.
        return videoUrl.contains("vimeo.com");
    }

    @Override public VideoInfo createVideoInfo(String videoUrl) {
        return new VideoInfo() {
            {
                url = videoUrl;
                serviceName = "Vimeo";
                videoId = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                thumbnailUrl = String.format(Locale.US, "https://i.vimeocdn.com/video/%s_640.jpg", videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
            }
        };
    }

    @Override
    public VideoInfo fetchVideoInfo(String videoUrl) {
        final VideoInfo info = new VideoInfo();
        info.videoId = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
        info.serviceName = "Vimeo";

        String api = String.format(apiUrl, info.videoId);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(api).openConnection();
            try {
                // On any other status, the returned info carries only videoId and serviceName.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    InputStreamReader isReader = new InputStreamReader(conn.getInputStream());
                    JsonElement je = new JsonParser().parse(isReader);
                    IoUtils.closeQuietly(isReader);

                    // The endpoint answers with an array, and only its first object is read; a
                    // body that is not an array leaves the other fields unset.
                    if (je.isJsonArray()) {
                        JsonArray array = je.getAsJsonArray();
                        JsonObject jsonObject = array.get(0).getAsJsonObject();

                        info.title = jsonObject.get("title").getAsString();
                        info.thumbnailUrl = jsonObject.get("thumbnail_large").getAsString();
                        info.width = jsonObject.get("width").getAsInt();
                        info.height = jsonObject.get("height").getAsInt();
                        info.url = jsonObject.get("url").getAsString();
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Network, parse, empty-array and missing-field failures all come out wrapped in a
            // RuntimeException, so callers get an unchecked exception instead of a partial result.
            throw new RuntimeException(e);
        }
        return info;
    }
}
