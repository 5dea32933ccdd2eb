package app.pdf.thumbnail;

import app.notify.TaskExecutor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names of cached image files.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /** The task that last claimed each view; a task whose view moved on to another is stale. */
    private final java.util.Map<android.view.View, TaskExecutor.CancellableTask> bound = new java.util.WeakHashMap<>();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Runs a loading task in the background. */
    public void load(TaskExecutor.CancellableTask task) {
        TaskExecutor.sharedRunner.execute(task);
    }

    /** Gives the view to task (null: to none); the task that had it is cancelled. */
    public static void bind(android.view.View view, TaskExecutor.CancellableTask task) {
        TaskExecutor.CancellableTask previous;
        synchronized (INSTANCE.bound) {
            previous = task == null ? INSTANCE.bound.remove(view) : INSTANCE.bound.put(view, task);
        }
        if (previous != null && previous != task) {
            previous.cancel();
        }
    }

    public boolean isBound(android.view.View view, TaskExecutor.CancellableTask task) {
        synchronized (bound) {
            return bound.get(view) == task;
        }
    }

    /** Which side of the view a thumbnail is sized to; None keeps the image's own size. */
    public enum ItemSizeMode {
        Width, None
    }

    private ImageLoader() {
    }

    /**
     * The MD5 of the URL in 32 lower-case hex digits, so one URL always maps to the same file and
     * the first character can serve as a sub-folder name.
     */
    public static String toFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
