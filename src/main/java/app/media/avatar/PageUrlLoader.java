/*
 * Turns an issue info JSON answer into one thumbnail url per page and passes them to the page
 * strip view together with the newspaper's right-to-left flag. The base address comes from the
 * default service's settings. Without a default service, or with an empty setting, nothing is
 * shown. Missing JSON fields throw out of loadPageUrls.
 */
package app.media.avatar;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.notify.ServiceRegistry;
import app.pdf.thumbnail.ImageSizes;
import app.feed.net.ServiceSettings;
import app.article.util.ArticleUtils;
import app.client.mobile.core.ui.pages.contract.PagesViewContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PageUrlLoader extends DisposableHolder {
    public PagesViewContract listener;
    /** The page strip's name for the listener. */
    public final PagesViewContract view;

    public PageUrlLoader(PagesViewContract listener) {
        this.listener = listener;
        this.view = listener;
    }

    /** The page strip's name for loadPageUrls, with the issue id and the issue info answer. */
    public void onPagesLoaded(String issueId, JsonElement response) throws Exception {
        loadPageUrls(issueId, response);
    }

    /**
     * publication must be at least 12 characters long: the first 4 become cid and the next 8
     * become date. For example, a 14-character id uses characters 0-3 and 4-11 and ignores the
     * last two.
     */
    public void loadPageUrls(String publication, JsonElement result) throws Exception {
        JsonObject object = result.getAsJsonObject();
        int pageCount = object.get("Pages").getAsInt();

        String ofsBookAction = null;
        Service service = ServiceRegistry.getDefaultService();
        if (service != null) {
            ofsBookAction = ServiceSettings.forService(service).get();
        }

        if (!TextUtils.isEmpty(ofsBookAction)) {
            List<String> urls = new ArrayList<>();
            // Pages are numbered from 1 to Pages inclusive; a count of 0 still calls showPageUrls,
            // with an empty list.
            for (int i = 1; i <= pageCount; i++) {
                String newspaperId = publication.substring(0, 4);
                String pubDate = publication.substring(4, 12);
                int layoutVersion = object.get("Layout").getAsJsonObject().get("LayoutVersion").getAsInt();
                // 140 dp is scaled to the screen density and then passed through
                // ImageSizes.normalizeWidth before it goes into the url.
                int width = ArticleUtils.scaleToDensity(140);
                width = ImageSizes.normalizeWidth(width);
                urls.add(ofsBookAction + String.format(Locale.US, "?cid=%s&page=%s&date=%s&v=%d&width=%d", newspaperId, i, pubDate, layoutVersion, width));
            }

            listener.showPageUrls(new PagesViewContract.PageUrls(urls, result.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean()));
        }
    }
}
