/*
 * Starts and cancels downloads, keeping one DocumentDownloadManager per library id in a map
 * guarded by its own monitor. All tasks share a pool of four minimum-priority threads. Starting a
 * download runs the task's activation on the RxJava io scheduler and then its refresh step, with
 * errors going to its reporter.
 */
package app.download;

import app.library.item.DocumentDownloadManager;
import app.library.item.LibraryItem;
import app.notify.log.Logger;
import app.notify.TaskExecutor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.collection.LongSparseArray;

import io.reactivex.Single;

public class DownloadManager {

    public final TaskExecutor executor = new TaskExecutor("DownloadManager",
            new ThreadPoolExecutor(
                    4,
                    4,
                    1, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(),
                    new TaskExecutor.NamedThreadFactory("DownloadManager") {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = super.newThread(r);
                            thread.setPriority(Thread.MIN_PRIORITY);
                            return thread;
                        }
                    })
    );

    public final LongSparseArray<DocumentDownloadManager> tasks = new LongSparseArray<>();

    public void startDownload(LibraryItem item) {
        DocumentDownloadManager task;
        // The lookup and the insert share one lock, so two concurrent starts for the same id get
        // the same task.
        synchronized (tasks) {
            task = tasks.get(item.getLibraryId());
            if (task == null) {
                task = new DocumentDownloadManager(item, executor);
                tasks.put(item.getLibraryId(), task);
            }
        }

        Logger.instance.log("MyLibraryItemDownloader", "start " + task.settings, new Object[0]);

        Single.fromCallable(task::activateAsync)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(task::refreshTasks, DocumentDownloadManager::reportError);
    }

    public void cancelDownload(long itemId) {
        synchronized (tasks) {
            // An unknown id is ignored. Tasks are never removed here, so the next start reuses a
            // cancelled task.
            DocumentDownloadManager task = tasks.get(itemId , null);
            if(task != null) {
                task.cancelJobs();
            }
        }
    }
}
