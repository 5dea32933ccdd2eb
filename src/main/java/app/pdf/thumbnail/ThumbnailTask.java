package app.pdf.thumbnail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.news.reader.core.images.JsonRequestHelper;
import app.notify.TaskExecutor;
import app.util2.AppUtils;

import java.lang.ref.WeakReference;

/**
 * A thumbnail load run by ImageLoader: it claims its view through target.bind, works in the
 * background while isActive, and hands its bitmap to the view on the main thread.
 */
public abstract class ThumbnailTask extends TaskExecutor.CancellableTask {
    public final String name;
    public final Target target = new Target();
    /** The name the page thumbnail task delivers through. */
    public final Target callback = target;

    public ThumbnailTask(String name) {
        super(name);
        this.name = name;
    }

    /** Loads nothing by itself; the loading tasks override it. */
    @Override
    public void run() {
    }

    /**
     * Downloads the thumbnail into file and decodes it; null when the download or decoding fails.
     */
    public final Bitmap downloadBitmap(com.evsanor.pressreader.android.core.Service service, java.io.File file, String url) {
        if (!app.feed.net.HttpRequestHelper.downloadFile(service, url, file)) {
            return null;
        }
        return android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Not cancelled and its view not yet claimed by another task. */
    public boolean isActive() {
        View view = target.view != null ? target.view.get() : null;
        return !isCancelled() && view != null && ImageLoader.getInstance().isBound(view, this);
    }

    public class Target {
        public WeakReference<View> view;
        public WeakReference<View> progressView;
        public Object key;

        /** Claims view for this task; the progress view shows while loading if showLoading. */
        public void bind(View view, Object key, boolean showLoading) {
            this.view = new WeakReference<>(view);
            this.key = key;
            ImageLoader.bind(view, ThumbnailTask.this);
            View progress = progressView != null ? progressView.get() : null;
            if (progress != null) {
                progress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Shows bitmap in the view on the main thread, if the view is still this task's. A preview
         * keeps the progress view; a final result (or failure) hides it.
         */
        public void publish(final Bitmap bitmap, final boolean isPreview, Object request, final boolean failed) {
            AppUtils.getMainHandler().post(() -> {
                if (!isActive()) {
                    return;
                }
                View v = view.get();
                if (bitmap != null || !failed) {
                    if (v instanceof JsonRequestHelper) {
                        ((JsonRequestHelper) v).setImageBitmap(bitmap, !isPreview, key);
                    } else if (v instanceof ImageView) {
                        ((ImageView) v).setImageBitmap(bitmap);
                    }
                }
                View progress = progressView != null ? progressView.get() : null;
                if (progress != null && !isPreview) {
                    progress.setVisibility(View.GONE);
                }
            });
        }

        public void setBitmap(Bitmap bitmap) {
            publish(bitmap, false, null, bitmap == null);
        }
    }
}
