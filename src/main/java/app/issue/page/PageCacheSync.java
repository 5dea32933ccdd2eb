/*
 * Runs at the end of an XML element: it moves the builder's pages onto the paper, then either
 * saves the builder's media pages to a JSON cache file or, when built from a file, reads that
 * cache back and attaches each media page as a link on its page.
 */
package app.issue.page;

import android.sax.EndElementListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.di.providers.PressApp;
import app.issue.page.builder.PageBuilder;
import app.util.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class PageCacheSync implements EndElementListener {

    public final ArticleIdList paper;
    public final PageBuilder builder;
    public final boolean fromFile;
    public final File file;

    public PageCacheSync(ArticleIdList paper, PageBuilder pages, boolean formFile, File file) {
        this.paper = paper;
        this.builder = pages;
        this.fromFile = formFile;
        this.file = file;
    }

    @Override
    public void end() {
        paper.pages = builder.pages;
        // Clearing the builder's reference hands the list over to the paper.
        builder.pages = null;
        if (!fromFile) {
            // With no media pages nothing is written, and any existing cache file is left as is.
            if (builder.mediaPages != null &&
                    builder.mediaPages.size() > 0) {

                // Each entry is a JSON object serialized to a string, so the file is an array of
                // strings and reading it needs two parse passes.
                final JSONArray array = new JSONArray();
                for (MediaPage mediaPage : builder.mediaPages) {
                    JsonObject json = new JsonObject();
                    json.addProperty("page_number", mediaPage.pageNumber);
                    ImageSize rect = mediaPage.layoutRect;
                    // Stored as space-separated x y width height, for example "0 0 100 50".
                    json.addProperty("layout_rect", rect.x + " " + rect.y + " " + rect.width + " " + rect.height);
                    if (mediaPage.xmlPrefix != null) {
                        json.addProperty("xml_prefix", mediaPage.xmlPrefix);
                    }
                    if (mediaPage.thumbnailPath != null) {
                        json.addProperty("thumbnail", mediaPage.thumbnailPath);
                    }
                    if (mediaPage.videoUrl != null) {
                        json.addProperty("video_url", mediaPage.videoUrl);
                    }
                    if (mediaPage.webViewUrl != null) {
                        json.addProperty("web_view_url", mediaPage.webViewUrl);
                    }
                    // The enum ordinal is stored, so reordering its constants changes how existing
                    // cache files are read.
                    json.addProperty("media_type", mediaPage.mediaType.ordinal());
                    if (mediaPage.galleryLinks != null) {
                        JsonArray links = new JsonArray();
                        for (String link : mediaPage.galleryLinks) {
                            links.add(link);
                        }
                        json.add("gallery_links", links);
                    }
                    array.put(json.toString());
                }
                try {
                    IoUtils.writeString(array.toString(), file);
                } catch (java.io.IOException e) {
                    // A write failure is only printed and end() returns normally.
                    e.printStackTrace();
                }
            }
            return;
        }

        try {
            JsonParser parser = new JsonParser();
            InputStream stream = new FileInputStream(file);
            final JsonElement array = parser.parse(IoUtils.readStream(stream).toString());
            for (JsonElement item : array.getAsJsonArray()) {
                JsonElement mediaPageJson = parser.parse(item.getAsString());
                MediaPage mediaPage = new MediaPage(mediaPageJson.getAsJsonObject());
                // page_number is 1-based: page 1 maps to index 0. An out-of-range number throws,
                // which ends processing of the remaining entries.
                Page page = paper.pages.get(mediaPage.pageNumber - 1);
                if (page.links == null) {
                    page.links = new ArrayList<>();
                }
                // Playable media pages are wrapped through the media store before being added.
                if (mediaPage.isPlayable()) {
                    page.links.add(PressApp.instance.mediaStore.wrap(mediaPage));
                } else {
                    page.links.add(mediaPage);
                }
            }
        }
        catch(Exception e) {
            // Any failure is printed; links attached before it stay on their pages.
            e.printStackTrace();
        }
    }
}
