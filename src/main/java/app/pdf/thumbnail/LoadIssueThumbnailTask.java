/*
 * Loads a catalog issue's thumbnail and publishes it to a bound view. run can first show a cached
 * thumbnail from up to ten earlier days as a preview. fetchBitmap then reads the disk file for the
 * exact request, or downloads it from the service findService picks. Results pass through
 * deliverBitmap, which fills the request's memory cache and marks the task loaded. isActive is
 * checked between steps, so a stopped task publishes nothing further.
 */
package app.pdf.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.Publication;
import app.util.io.IoUtils;
import app.core.ResourceIds2;
import app.data.newspaper.NewspaperDao;
import app.di.providers.PressApp;
import app.feed.net.ServiceSettings;
import app.notify.StorageHelper;
import app.util.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;

public class LoadIssueThumbnailTask extends ThumbnailTask {

    public final IssueRequest request;
    /**
     * Set once a bitmap has been published; the finally block in run uses it to decide whether to
     * report an empty result.
     */
    public boolean loaded;

    public LoadIssueThumbnailTask(View view, IssueRequest request) {
        super("LoadIssueThubmnailTask");

        this.request = request;

        // If the parent has a sibling with the progress id, that view is held weakly so the task
        // does not keep the view tree alive.
        if (view.getParent() != null) {
            View progress = ((ViewGroup) view.getParent()).findViewById(ResourceIds2.progress);
            if (progress != null) {
                target.progressView = new WeakReference<>(progress);
            }
        }

        // The query from buildUrl serves as the view's key; it is the same string used as the
        // memory-cache key.
        target.bind(
                view,
                request.buildUrl(),
                request.showLoading
        );
    }

    /**
     * Drops null bitmaps and anything arriving after the task stops. Previews are published but
     * never cached, so the cache holds only full thumbnails, keyed by the request's query.
     */
    public final void deliverBitmap(Bitmap bitmap, boolean isPreview, IssueRequest requestToDeliver) {
        if (bitmap == null || !isActive()) return;

        if (isActive()) {
            androidx.collection.LruCache<String, Bitmap> memoryCache = request.memoryCache;
            if (memoryCache != null && !isPreview) {
                memoryCache.put(request.buildUrl(), bitmap);
            }
            target.publish(bitmap, isPreview, requestToDeliver, false);
            loaded = true;
        }
    }

    /**
     * Returns null whenever the task stops part-way or no bitmap is found. The exact request's
     * disk file is tried first; only on a miss is the chosen service asked, with that same file
     * passed to downloadBitmap.
     */
    public final Bitmap fetchBitmap() {
        final Bitmap result;
        if (!isActive()) return null;

        final File file = thumbnailFile(request);

        // try local first
        Bitmap bitmap = decodeBitmap(file);
        if (!isActive()) return null;

        // download
        if (bitmap == null) {
            Service service = request.findService();
            String baseUrl = service == null ? null : ServiceSettings.forService(service).getBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                return null;
            }
            if (isActive()) {
                // The full URL is the base URL plus the query, which already starts with '?'.
                String url = StringUtils.newBuilder(baseUrl).append(request.buildUrl()).toString();
                bitmap = downloadBitmap(service, file, url);
            } else {
                return null;
            }
        }

        if (bitmap == null || !isActive()) return null;

        result = bitmap;

        final Publication issue = request.issue;
        // Fills missing sizes from the bitmap, with previewWidth taking the width and sequence the
        // height. The update is then written through the DAO on the computation scheduler without
        // waiting for it.
        if (issue.sequence <= 0 || issue.previewWidth <= 0) {
            issue.previewWidth = bitmap.getWidth();
            issue.sequence = bitmap.getHeight();
            final NewspaperDao dao = PressApp.instance.getNewspaperDao();
            io.reactivex.Completable.fromAction(() -> dao.updatePreview(issue)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
        }

        if (!isActive()) return null;
        return result;
    }

    @Override
    public void run() {
        // Nothing is loaded for an issue without a date.
        if (!isActive() || request.issue.date == null) return;

        // Stays true unless the requested day's own cached file is found; while true, the fetch
        // below runs.
        boolean isPreview = true;

        try {
            if (!isCancelled()) {
                if (request.dateRangeEnabled) {
                    // look for a cached thumbnail of the last ten days
                    Calendar calendar = Calendar.getInstance();
                    // Two levels above the exact file. Each shifted file is looked up under its
                    // first-character subfolder, matching the layout thumbnailFile uses.
                    File dayDir = thumbnailFile(request).getParentFile().getParentFile();
                    final java.util.Date originalDate = request.issue.date;

                    for (int i = 0; i < 10; i++) {
                        if (!isActive()) break;

                        // clone is shallow, so shift.issue is the same Publication as
                        // request.issue. Setting its date changes the request too, which is why
                        // the original date is restored after the loop.
                        IssueRequest shift = (IssueRequest) request.clone();
                        calendar.setTime(originalDate);
                        calendar.add(Calendar.DAY_OF_MONTH, -i);
                        shift.issue.date = calendar.getTime();

                        final String url = shift.buildUrl();
                        final String name = ImageLoader.toFileName(url);
                        final Bitmap bitmap = decodeBitmap(new File(dayDir.getAbsolutePath() + "/" + name.charAt(0), name));

                        if (bitmap != null) {
                            // i is 0 for the requested day itself. A hit at i = 3 is a preview
                            // from three days earlier and the fetch still runs; a hit at i = 0 is
                            // final and skips the fetch.
                            isPreview = i != 0;
                            deliverBitmap(bitmap, isPreview, shift);
                            break;
                        }
                    }
                    request.issue.date = originalDate;
                }

                if (isActive() && isPreview) {
                    deliverBitmap(fetchBitmap(), false, request);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // When nothing was published and no loading state was asked for, publishes a null
            // bitmap with the final flag set.
            if (!loaded && !request.showLoading && isActive()) {
                target.publish(null, isPreview, request, true);
            }
        }
    }

    public final Bitmap decodeBitmap(File file) {
        // A missing or empty file counts as a miss.
        if (!file.exists() || file.length() <= 0) {
            return null;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            if (!isActive()) return null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four, halving memory for images without
            // alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Decodes by path; the stream opened above is closed in the finally block.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            return bitmap;
        } catch (Throwable e) {
            // an unreadable file counts as missing
        } finally {
            IoUtils.closeQuietly((Closeable) inputStream);
        }

        return null;
    }

    public final File thumbnailFile(IssueRequest request) {
        final String url = request.buildUrl();
        final String name = ImageLoader.toFileName(url);
        // Files are spread over subfolders of store_thumbnail, each named by the first character
        // of the file name.
        final String cache = StringUtils.newBuilder("store_thumbnail/").append(name.charAt(0)).toString();
        final File dir = StorageHelper.getCacheSubdirectory(cache);
        return new File(dir, name);
    }
}
