/*
 * Describes one article region (numeric id or region key, region UUID, rectangle, caption and
 * byline text blocks) and builds it either from XML through android.sax listeners in ArticleParser
 * or from a JSON object through ArticleParser.parse. Its URL is resolved lazily by getUrl from the
 * logged-in service's base URL or from the image server config, then cached in the url field.
 * equals and hashCode both call getUrl, so comparing or hashing an instance can resolve and store
 * its URL, and the result depends on login state and config at that moment.
 */
package app.issue.page;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import app.feed.net.ServiceSettings;
import app.article.util.ArticleUtils;
import app.library.model.ImageServerConfig;
import app.util.lang.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xml.sax.Attributes;

public class Article2 {

    public long id;
    public ImageSize rect;
    public String url;
    public Article issue;
    public UUID regionGuid;
    public String regionKey;
    public TextBlock caption;
    public TextBlock byline;

    public Article2() {
    }

    /**
     * Copies field references only, so the copy shares its ImageSize, TextBlock and Article
     * objects with src.
     */
    public Article2(Article2 src) {
        id = src.id;
        rect = src.rect;
        url = src.url;
        issue = src.issue;
        regionGuid = src.regionGuid;
        regionKey = src.regionKey;
        caption = src.caption;
        byline = src.byline;
    }

    /**
     * The listeners registered in the constructor share state through these fields: article holds
     * the element being parsed, articles collects finished ones, and issueRef must be set before
     * an element starts for that element to be linked to it.
     */
    public static class ArticleParser {

        public Article2 article;
        public final TextBlock.TextBlockElement captionParser;
        public final TextBlock.TextBlockElement bylineParser;
        public List<Article2> articles = null;
        public Article issueRef;

        /**
         * Caption and byline children are handled by their own TextBlockElement parsers, whose
         * blocks the end listener of this element collects.
         */
        public ArticleParser(Element self) {
            captionParser = new TextBlock.TextBlockElement(self.getChild("caption"));
            bylineParser = new TextBlock.TextBlockElement(self.getChild("byline"));
            self.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    article = new Article2();
                    // A missing or malformed regionguid or id attribute makes UUID.fromString or
                    // Long.valueOf throw, aborting the parse.
                    article.regionGuid = UUID.fromString(attributes.getValue("regionguid"));
                    article.id = Long.valueOf(attributes.getValue("id"));
                    article.issue = issueRef;
                }
            });
            self.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String text) {
                    // Without a rect child the rect stays null.
                    article.rect = ImageSize.parseRect(text);
                }
            });
            self.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // Child elements end before their parent, so both blocks are complete when
                    // this runs.
                    article.caption = captionParser.getBlock();
                    article.byline = bylineParser.getBlock();
                    // The list is created on the first finished element, so it stays null when
                    // none was parsed.
                    if (articles == null) {
                        articles = new ArrayList<>();
                    }
                    articles.add(article);
                    // Clearing the blocks keeps a following element that lacks a caption or byline
                    // from taking this one's.
                    captionParser.block = null;
                    bylineParser.block = null;
                }
            });
        }

        public static Article2 parse(JsonObject self) {
            final Article2 article2 = new Article2();

            // The first key that yields a primitive wins, so "Id" takes precedence over "id".
            final String[] variants = {"Id", "id"};
            JsonPrimitive idPrimitive = null;
            for (String variant : variants) {

                final JsonElement element = ArticleUtils.getNestedElement(self, variant);
                final JsonPrimitive primitive = element != null ? element.getAsJsonPrimitive() : null;
                if (primitive != null) {
                    idPrimitive = primitive;
                    break;
                }
            }
            // A numeric id fills id, while a string id goes to regionKey and leaves id at 0:
            // {"Id": 42} gives id 42, {"id": "k7"} gives regionKey "k7".
            if (idPrimitive != null) {
                if (idPrimitive.isNumber()) {
                    article2.id = idPrimitive.getAsLong();
                } else if (idPrimitive.isString()) {
                    try {
                        article2.regionKey = idPrimitive.getAsString();
                    } catch (Exception ignored) { }
                }
            }
            JsonElement item = self.get("Byline");
            if (item != null && !item.isJsonNull()) {
                article2.byline = new TextBlock(item);
            }

            // A non-empty Title or caption string becomes the caption; otherwise a non-null Text
            // element is used.
            final String caption = ArticleUtils.getFirstNonNullString(self, null, "Title", "caption");
            if (caption != null && !TextUtils.isEmpty(caption)) {
                article2.caption = new TextBlock(caption);
            } else {
                item = self.get("Text");
                if (item != null && !item.isJsonNull()) {
                    article2.caption = new TextBlock(item);
                }
            }

            int width = ArticleUtils.getFirstNonNullInt(self, 0, -1, "Width", "size.width");
            int height = ArticleUtils.getFirstNonNullInt(self, 0, -1, "Height", "size.height");
            // The rectangle always has origin 0,0; only its size comes from the JSON.
            article2.rect = new ImageSize(0, 0, width, height);

            item = self.get("Url");
            if (item != null && !item.isJsonNull()) {
                article2.url = item.getAsString();
            }
            return article2;
        }
    }

    /**
     * Returns the cached url when set. Otherwise, if the linked Issue exists or there is no
     * regionKey, it uses the service base URL: with a regionKey it appends ?regionKey=, else with
     * an Issue it appends regionguid and the issue id as file. A regionKey without an Issue is
     * appended straight to the image server URL. When nothing resolves, url stays null and is
     * tried again on the next call.
     */
    public String getUrl() {
        if (url == null) {
            Issue issue = this.issue != null ? this.issue.issue : null;
            if (issue != null || this.regionKey == null) {
                String baseUrl = getServiceBaseUrl();
                if (!TextUtils.isEmpty(baseUrl)) {
                    if (regionKey != null) {
                        url = appendRegionKey(baseUrl, regionKey);
                    } else if (issue != null) {
                        url = String.format("%s?regionguid=%s&file=%s", baseUrl, regionGuid, issue.id);
                    }
                }
            } else {
                // The config subject may hold no value yet, in which case no URL is built.
                final ImageServerConfig config = ImageServerConfig.getConfigSubject().getValue();
                if (config != null) {
                    url = config.imageServerUrl + regionKey;
                }
            }
        }
        return url;
    }

    /**
     * Returns null for a null or empty key; otherwise the key is URL-encoded as UTF-8, so base "B"
     * and key "a b" give "B?regionKey=a+b".
     */
    public static String appendRegionKey(String url, String regionKey) {
        if (TextUtils.isEmpty(regionKey)) {
            return null;
        }
        try {
            return String.format("%s?regionKey=%s", url, URLEncoder.encode(regionKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return url + "?regionKey=" + regionKey;
        }
    }

    /**
     * Returns null when the user is not logged in or there is no default service.
     */
    public static String getServiceBaseUrl() {
        Service service = null;
        if (PressApp.instance.getUserManager().isLoggedIn()) {
            PressApp.instance.getServiceRegistry();
            service = ServiceRegistry.getDefaultService();
        }
        return service != null ? ServiceSettings.forService(service).getValue() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Article2 article = (Article2) o;
        if (id != article.id) return false;
        if (!ObjectUtils.areEqual(getUrl(), article.getUrl())) return false;
        if (!ObjectUtils.areEqual(rect, article.rect)) return false;
        if (!ObjectUtils.areEqual(regionGuid, article.regionGuid)) return false;
        if (!ObjectUtils.areEqual(regionKey, article.regionKey)) return false;
        if (!ObjectUtils.areEqual(caption, article.caption)) return false;
        if (!ObjectUtils.areEqual(byline, article.byline)) return false;
        // The linked Article is compared only through its articleKey.
        return ObjectUtils.areEqual(issue != null ? issue.articleKey : null,
            (article.issue != null) ? article.issue.articleKey : null);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; casting id to int drops its high 32 bits.
        int result = (int)id;
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (rect != null ? rect.hashCode() : 0);
        result = 31 * result + (regionGuid != null ? regionGuid.hashCode() : 0);
        result = 31 * result + (regionKey != null ? regionKey.hashCode() : 0);
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (byline != null ? byline.hashCode() : 0);
        result = 31 * result + (issue != null ? issue.articleKey.hashCode() : 0);
        return result;
    }
}
