package app.download;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.di.providers.PressApp;
import app.library.item.LibraryItem;
import app.notify.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Downloads one file of an issue into its target file. The URLs are alternatives for the same
 * file, tried in order until one succeeds. Progress and the outcome go to the listeners set in
 * the references; a failed job is run again by its listener unless it was cancelled, and after
 * MAX_RETRIES failures in a row (counted over all jobs in retryCount) it cancels itself.
 */
public class DownloadJob extends TaskExecutor.CancellableTask implements Comparable<DownloadJob> {
    public static final int MAX_RETRIES = 5;
    /** Failures in a row over all jobs; a success or a user's new download request resets it. */
    public static volatile int retryCount = 0;

    public final int priority;
    public List<String> urls;
    public final File target;
    public final LibraryItem item;
    public final AtomicReference<DownloadListener> callback = new AtomicReference<>();
    public final AtomicReference<DownloadListener> listenerRef = callback;
    public final AtomicReference<ProgressCallback> progressListener = new AtomicReference<>();
    public final AtomicReference<ProgressCallback> progressRef = progressListener;

    public interface DownloadListener {
        void onFinished(boolean isOk, File file);
    }

    public interface ProgressCallback {
        void onProgress(long totalBytes, long downloadedBytes);
    }

    public interface ProgressListener extends ProgressCallback {
    }

    public DownloadJob(int priority, List<String> urls, File target, LibraryItem item) {
        super("Download " + target);
        this.priority = priority;
        this.urls = urls != null ? urls : new ArrayList<>();
        this.target = target;
        this.item = item;
    }

    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }
        boolean ok = false;
        for (String url : new ArrayList<>(urls)) {
            if (isCancelled()) {
                return;
            }
            if (ok = fetch(url)) {
                break;
            }
        }
        if (ok) {
            retryCount = 0;
        } else if (incrementRetryCount() >= MAX_RETRIES) {
            cancel();
        }
        DownloadListener listener = callback.get();
        if (listener != null) {
            listener.onFinished(ok, target);
        }
    }

    private static synchronized int incrementRetryCount() {
        return ++retryCount;
    }

    private boolean fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            long total = connection.getContentLengthLong();
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    ProgressCallback progress = progressListener.get();
                    if (progress != null) {
                        progress.onProgress(total > 0 ? total : done, done);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A higher priority runs first, on the scale of thread priorities (1 to 10): the cover, mastheads
     * and layout (10) before the page thumbnails and word index (5), the large zoom tiles and PDF last.
     */
    @Override
    public int compareTo(DownloadJob other) {
        return Integer.compare(other.priority, priority);
    }

    /** Shows the string as a short toast, on the main thread. */
    public static void showMessage(int resId) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(PressApp.getInstance().getAppContext(), resId, Toast.LENGTH_SHORT).show());
    }
}
