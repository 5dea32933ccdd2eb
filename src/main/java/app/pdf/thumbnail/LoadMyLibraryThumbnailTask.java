/*
 * Loads the thumbnail of an issue in the user's library and publishes it to a bound view. run
 * tries these sources in order: a cached file within the date range as a preview, the local
 * thumbnail file, a legacy thumbnail file, and the issue's thumbnail directory. After that come a
 * download from reachable services and, last, rendering page one from the issue's pages archive. A
 * local file whose width differs from the requested width by more than 20% is deleted. Missing
 * sizes are stored on the issue and persisted, and only a non-null bitmap is published.
 */
package app.pdf.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.di.providers.PressApp;
import app.feed.net.HttpRequestHelper;
import app.feed.net.ServiceSettings;
import i.a.a.a.h1.library.db.MyLibraryItemDbAdapter;
import app.notify.ServiceReachability;
import app.util.StringUtils;
import app.util2.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

public class LoadMyLibraryThumbnailTask extends ThumbnailTask {

    public final MyLibraryRequest library;


    public LoadMyLibraryThumbnailTask(View view, MyLibraryRequest library) {
        super("LoadMyLibraryThumbnailTask");

        this.library = library;
        // Bound with loading shown, keyed by the request's buildUrl.
        target.bind(view, library.buildUrl(), true);
    }

    /**
     * Server query without the leading '?', built from the issue's own date and the scaled width;
     * ver is added unless the tag is empty or "0". For example, id "daily", a scaled width of 200
     * and tag "0" give "cid=daily&date=<yyyyMMdd>&page=1&width=200".
     */
    public static String buildQuery(MyLibraryRequest paper) {
        final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String url = String.format(Locale.US, "cid=%s&date=%s&page=1&width=%d",
                paper.paper.issue.getId(),
                df.format(paper.paper.issue.getDate()),
                ImageSizes.scale(paper.width));
        if (!TextUtils.isEmpty(paper.paper.issue.versionTag) && !"0".equals(paper.paper.issue.versionTag)) {
            url = StringUtils.startBuilder(url, "&ver=").append(paper.paper.issue.versionTag).toString();
        }
        return url;
    }

    /**
     * The name comes from the given request's query, while the folder always comes from this
     * task's library issue.
     */
    public final File thumbnailFile(MyLibraryRequest request) {
        String folder = "thumbnail";
        String name = ImageLoader.toFileName(buildQuery(request));

        File file = library.paper.issue.getOrCreateSubDir(folder);

        return new File(file, name);
    }

    @Override
    public void run() {
        if (isCancelled()) return;

        Bitmap result = null;

        // try closest option
        if (library.dateRangeEnabled && library.minDate != null && library.date != null && library.date.getTime() >= library.minDate.getTime()) {
            // Runs only when the range is enabled, both dates are set and date is not before
            // minDate; it walks back one day at a time down to minDate.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(library.date);
            while (isActive() && calendar.getTimeInMillis() >= library.minDate.getTime()) {

                MyLibraryRequest shift = (MyLibraryRequest) library.clone();
                shift.date = calendar.getTime();
                // Stepped back before the file check, so the continue below still moves on to an
                // earlier day.
                calendar.add(Calendar.DAY_OF_MONTH, -1);

                File file = thumbnailFile(shift);
                if (!isActive()) return;

                if (!file.exists() || file.length() <= 0) {
                    continue;
                }

                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (!isActive()) return;

                if (bitmap != null) {
                    // A hit dated library.date itself is final and ends run; a hit on an earlier
                    // day is only a preview.
                    boolean isPreview = !library.date.equals(shift.date);
                    target.publish(bitmap, isPreview, shift, false);

                    if (!isPreview) {
                        return;
                    }
                }
                // Stops after the first existing file, whether it decoded or not, so at most one
                // file is read from disk in this loop.
                break;
            }
        }

        // try local thumbnail file
        File file = thumbnailFile(library);

        if (file.exists() && file.length() > 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                // Relative width mismatch. A requested width of 300 with a 200-pixel bitmap gives
                // k = 1 - 1.5 = -0.5, past 0.2, so the file is deleted. A 280-pixel bitmap gives
                // about -0.07 and is kept.
                float k = 1 - (float) library.width / bitmap.getWidth();
                if (Math.abs(k) > 0.2) {
                    file.delete();
                    bitmap = null;
                }
            }
            result = bitmap;
        }

        // try legacy thumbnail
        if (result == null) {
            // Legacy file for page 1 at the requested width.
            File legacy = library.paper.issue.getThumbnailFile(true, 1, library.width, 0);
            if (legacy.exists()) {
                result = BitmapFactory.decodeFile(legacy.getAbsolutePath());
            }

            if (!isActive()) return;

            // Tried only when the issue is flagged as having a thumbnail. The thumbnail directory
            // path is decoded as an image file, and any failure is logged and leaves result null.
            if (result == null && library.paper.issue.hasThumbnailFlag() && library.paper.issue.getThumbnailDir().exists()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    result = BitmapFactory.decodeFile(library.paper.issue.getThumbnailDir().getAbsolutePath(), options);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (!isActive()) return;

            // try network or pdf page
            if (result == null || Math.abs(1 - (float) library.width / result.getWidth()) > 0.2) {
                // Holds whatever the network or page rendering yields. A result that is missing or
                // off by more than 20% is kept only if both of those fail.
                Bitmap fallback = null;
                // try network
                if (AppUtils.isNetworkConnected()) {
                    final File saveFile = thumbnailFile(library);

                    Bitmap bitmap = null;
                    if (saveFile.exists() && saveFile.length() > 0) {
                        bitmap = BitmapFactory.decodeFile(saveFile.getAbsolutePath());
                    }

                    if (bitmap == null) {
                        ServiceReachability reachability = PressApp.instance.getServiceReachability();
                        List<Service> services = PressApp.instance.getServiceReachability().getReachableServices();
                        // The issue's service, or the default one, is passed to the sort together
                        // with the reachable list.
                        reachability.sortByReachability(services, PressApp.instance.getServiceManager().getServiceOrDefault(library.paper.issue.serviceId));

                        for (Service service : services) {
                            if (!isActive()) break;

                            String baseUrl = ServiceSettings.forService(service).getBaseUrl();

                            if (!TextUtils.isEmpty(baseUrl)) {
                                // The URL is the base URL, '?' and buildQuery.
                                final String url = String.format("%s?%s", baseUrl, buildQuery(library));

                                try {
                                    // A failing service is logged and the next one is tried; the
                                    // loop ends at the first bitmap.
                                    bitmap = downloadBitmap(service, saveFile, url);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            if (bitmap != null) {
                                break;
                            }
                        }
                    }

                    fallback = bitmap;
                }

                // try pdf page
                if (fallback == null && library.paper.issue.hasLayoutFlag() && library.paper.issue.getPagesDir().exists()) {
                    // Renders page 1 of the pages archive at the requested width, with caching and
                    // scaled saving enabled. This runs only when the download gave nothing and the
                    // issue has a layout.
                    PageThumbnails.RenderOptions options = new PageThumbnails.RenderOptions();
                    options.cacheEnabled = true;
                    options.saveScaled = true;
                    options.decodeOptions.inSampleSize = 1;
                    ZipFile pagesZip = null;
                    try {
                        if (library.paper.issue.getPagesDir().exists()) {
                            pagesZip = new ZipFile(library.paper.issue.getPagesDir());
                        }
                        fallback = PageThumbnails.getOrRenderThumbnail(
                                library.paper.issue.getThumbnailFile(false, 1, library.width, 0),
                                library.paper.issue,
                                1,
                                pagesZip,
                                library.width,
                                0,
                                options);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (pagesZip != null) {
                                // The archive is closed whether rendering succeeded or not.
                                pagesZip.close();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only a non-null fallback replaces result.
                if (fallback != null) result = fallback;
            }
        }

        if (!isActive()) return;

        // save size
        if (result != null && (library.paper.issue.width <= 0 || library.paper.issue.height <= 0)) {
            // Width and height are recorded only when the issue lacks them, and are saved through
            // the library database on this thread.
            library.paper.issue.width = result.getWidth();
            library.paper.issue.height = result.getHeight();
            MyLibraryItemDbAdapter.updateSize(library.paper.issue);
        }

        // report result
        if (result != null) {
            // Not a preview; nothing is published when every source failed.
            target.publish(result, false, library, false);
        }
    }
}
