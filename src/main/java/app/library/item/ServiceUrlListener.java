package app.library.item;

import android.sax.EndTextElementListener;

import app.article.util.ArticleUtils;
import app.article.util.DeviceIdentity;
import app.core.DimenRes;
import app.di.providers.PressApp;
import app.notify.Box;
import app.pdf.thumbnail.ImageSizes;

import com.evsanor.pressreader.android.core.Service;

import java.util.Locale;

/**
 * Builds a full request URL from a service URL element and appends it to baseUrls of the
 * LibraryItem held in a shared Box. The element text forms the prefix. It is followed by the app
 * version name, the service's contactName, a hashed device id, a fixed thumbnail width and an
 * image size derived from a dimension resource.
 */
public class ServiceUrlListener implements EndTextElementListener {
    public final Box issue;
    public final Service service;

    public ServiceUrlListener(MyLibraryCatalog myLibraryCatalog, Box box, Service service) {
        issue = box;
        this.service = service;
    }

    public void end(String content) {
        // A null box value skips building the URL entirely.
        if (issue.value != null) {
            LibraryItem queuedIssue = (LibraryItem) issue.value;
            DeviceIdentity deviceIdentity = PressApp.instance.deviceIdentity;
            // Locale.US keeps %d digits ASCII on every device locale. The element text goes in
            // unescaped, directly before "&clientVer=". The size argument divides the slider image
            // height in pixels by ArticleUtils.density and truncates it to int before
            // ImageSizes.fromHeight is called.
            String format = String.format(
                    Locale.US,
                    "%s&clientVer=%s&activationNumber=%s&ClientNumber=%d&ClientAddress=00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00&thumbnailWidth=%d&optionalParameters=true||%s|1&statistics=",
                    content,
                    deviceIdentity.versionName,
                    service.contactName,
                    deviceIdentity.hashDeviceId(),
                    768,
                    ImageSizes.fromHeight((int) (PressApp.instance.appContext.getResources()
                            .getDimensionPixelOffset(DimenRes.slider_item_image_height) / ArticleUtils.density)));
            // Each element end appends another URL, so repeated elements accumulate rather than
            // replace one another.
            queuedIssue.baseUrls.add(format);
        }
    }
}
