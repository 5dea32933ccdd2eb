/*
 * Handles YouTube links and, because it accepts everything, serves as the fallback for any URL. A
 * regular expression cuts the video id from the URL. Details are either built locally, with a
 * thumbnail derived from the id, or fetched from the YouTube Data API using a key taken from the
 * app's string resources. A fetch returns null when the response is not OK or lists no items.
 */
package app.video.provider;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.article.util.ArticleUtils;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.util.io.IoUtils;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubeVideoProvider implements VideoProvider {

    public final String apiKey;

    public YouTubeVideoProvider(Context context) {
        // The key is read once, at construction, so the string resource must exist when the
        // provider is created.
        apiKey = context.getString(StringResourceIds.gooogle_play_service_api_key);
    }

    @Override public boolean supports(String videoUrl) {
        // This always returns true, which is why the resolver must check other providers first.
        return true;
    }

    @Override public VideoInfo createVideoInfo(final String videoUrl) {
        return new VideoInfo() {
            {
                url = videoUrl;
                serviceName = "YouTube";
                videoId = extractVideoId(videoUrl);
                thumbnailUrl = String.format(Locale.US, "http://img.youtube.com/vi/%s/0.jpg", extractVideoId(videoUrl));
            }
        };
    }

    @Override
    public VideoInfo fetchVideoInfo(String rawVideoUrl) {
        try {
            VideoInfo info = new VideoInfo();
            info.videoId = extractVideoId(rawVideoUrl);
            info.serviceName = "YouTube";

            String api = String.format("https://www.googleapis.com/youtube/v3/videos?part=snippet&id=%s&key=%s", info.videoId, apiKey);

            JsonElement je = null;
            HttpURLConnection conn = (HttpURLConnection) new URL(api).openConnection();
            // The request sends the app's package name and signing certificate hash as headers,
            // along with the key.
            conn.setRequestProperty("X-Android-Package",
                    PressApp.instance.deviceIdentity.packageName);
            conn.setRequestProperty("X-Android-Cert",
                    PressApp.instance.deviceIdentity.getSignatureHash());
            try {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    InputStreamReader isReader = new InputStreamReader(conn.getInputStream());
                    try {
                        je = new JsonParser().parse(isReader);
                    } finally {
                        // The reader is closed even if parsing fails, and the outer finally
                        // disconnects the connection in every case.
                        IoUtils.closeQuietly(isReader);
                    }
                }
            } finally {
                conn.disconnect();
            }

            // je stays null for any status other than OK, so the method falls through to return
            // null.
            if (je != null) {
                JsonObject jsonObject = je.getAsJsonObject();
                JsonArray jsonArrayItems = ArticleUtils.getJsonArray(jsonObject, "items");
                if (jsonArrayItems != null && jsonArrayItems.size() > 0) {
                    JsonObject itemMain = jsonArrayItems.get(0).getAsJsonObject();
                    JsonObject snippetObject = itemMain.getAsJsonObject("snippet");

                    info.title = snippetObject.get("title").getAsString();
                    // The original URL is kept as given rather than rebuilt from the id.
                    info.url = rawVideoUrl;

                    JsonObject thumbnailData = null;
                    JsonObject thumbnails = snippetObject.getAsJsonObject("thumbnails");
                    // The maxres thumbnail is preferred, then standard; if neither exists,
                    // thumbnailUrl, width and height keep their defaults of null and 0.
                    if (thumbnails.has("maxres")) {
                        thumbnailData = thumbnails.getAsJsonObject("maxres");
                    } else if (thumbnails.has("standard")) {
                        thumbnailData = thumbnails.getAsJsonObject("standard");
                    }

                    if (thumbnailData != null) {
                        info.thumbnailUrl = ArticleUtils.getString(thumbnailData, "url");
                        info.width = ArticleUtils.getIntValue(thumbnailData, "width");
                        info.height = ArticleUtils.getIntValue(thumbnailData, "height");
                    }

                    return info;
                }
            }
        } catch (Exception e) {
            // Failures are logged and then rethrown wrapped, so callers get an exception rather
            // than null.
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return null;
    }

    public final String extractVideoId(String videoUrl) {
        if (videoUrl != null && videoUrl.trim().length() > 0 && videoUrl.startsWith("http")) {
            // Captures the characters that follow markers such as youtu.be/, v/, embed/ or
            // watch?v=, up to the first #, & or ?.
            String expression = "^.*(?:youtu.be\\/|v\\/|\\/u\\/\\w\\/|embed\\/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#\\&\\?]*)[^$]*";
            CharSequence input = videoUrl;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()) {
                String groupIndex1 = matcher.group(1);
                if (groupIndex1 != null && groupIndex1.length() == 11)
                    return groupIndex1;
            }
        }
        return "";
    }
}
