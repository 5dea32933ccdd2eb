/*
 * Page preview for the home feed. It fetches the page image from a URL built on the default
 * service's page image setting and the article's issue, then lays an even dark fog over the whole
 * preview once the image has loaded.
 */
package com.evsanor.pressreader.android.radio.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.feed.net.ServiceSettings;
import app.issue.page.Issue;
import app.notify.ServiceRegistry;
import app.page.reader.ArticleInfo;
import app.pdf.thumbnail.ImageLoader;
import app.pdf.thumbnail.PreviewRequest;

import java.util.Locale;

public class HomeFeedRadioPagePreview extends RadioPagePreview {
    public HomeFeedRadioPagePreview(Context context) {
        super(context);
    }

    @Override
    public void bindPage(final ArticleInfo page) {
        fogView.setImageBitmap(null);
        pagePreview.setImageBitmap(null);

        Issue issue = page.sourceArticle.issue;
        if (issue == null) {
            return;
        }

        Service service = ServiceRegistry.getDefaultService();
        String baseUrl = service == null ? null : ServiceSettings.getPageImageUrl(service).get();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        String cid = issue.year;
        int pageNumber = page.sourceArticle.page.number;
        int version = issue.version;
        String date = issue.getDateKey();
        int height = 550;
        // Locale.US keeps the %d numbers in ASCII digits; the requested height is always 550.
        String params = String.format(Locale.US, "?cid=%s&page=%s&date=%s&v=%d&height=%d", cid, pageNumber, date, version, height);
        String imageUrl = baseUrl + params;
        ImageLoader.getInstance().load(new PreviewRequest(pagePreview, imageUrl, this::refreshPreview));
    }

    @Override
    public void refreshPreview() {
        Bitmap fogBitmap = null;

        try {
            // The old fog bitmap is recycled and a new one the size of the preview is made on each
            // call. A zero width or height makes createBitmap throw, which lands in the catch and
            // clears the fog.
            if (this.fogBitmap != null) {
                this.fogBitmap.recycle();
            }
            this.fogBitmap = fogBitmap = Bitmap.createBitmap(pagePreview.getWidth(), pagePreview.getHeight(),
                    Bitmap.Config.ARGB_4444);
        } catch (Throwable e) {
            fogView.setImageBitmap(null);
            return;
        }
        if (fogBitmap == null) {
            return;
        }

        // fog over whole preview.
        Canvas canvas = new Canvas(fogBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawARGB(0x88, 0, 0, 0);

        fogView.setImageBitmap(fogBitmap);
    }
}
