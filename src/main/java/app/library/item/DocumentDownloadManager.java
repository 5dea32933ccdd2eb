/*
 * Tracks and drives every download for one library item. requestActivation parses the activation
 * response into the item's settings and fills each DownloadTask's URL list. refreshTasks then uses
 * the item's status bits to decide which tasks belong in the shared queue, and starts a
 * DownloadJob for each one. computeProgress turns the queued tasks' byte counters into a
 * percentage. Cover and masthead images run as separate jobs held in AtomicReference slots, where
 * compareAndSet keeps at most one job per slot; a task started without URLs triggers a fresh
 * activation and refresh by itself.
 */
package app.library.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import ep.odyssey.PdfDocument;

import app.R;
import app.events.EventBus;
import app.di.providers.PressApp;
import app.notify.Box;
import app.notify.ServiceRegistry;
import app.notify.TaskExecutor;
import app.article.util.ArticleUtils;
import app.download.DownloadJob;
import app.events.DownloadEvent;
import app.feed.net.CollectionsLoader;
import app.feed.net.HttpRequestHelper;
import app.library.page.PageListHandler;
import app.library.page.expunge.ExpungeStore;
import app.library.page.expunge.ExpungesParser;
import app.library.page.parser.PagesXmlParser;
import app.util.io.IoUtils;
import i.a.a.a.h1.library.db.MyLibraryItemDbAdapter;
import app.util2.AppUtils;
import app.pdf.PageChunk;
import app.pdf.PdfDocumentController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xml.sax.Attributes;

public class DocumentDownloadManager {
    /**
     * The item whose status bits, directories and parsed activation data every method here reads
     * and writes; it is assigned in the constructor, which runs after the instance initializer has
     * built the tasks.
     */
    public final LibraryItem settings;
    /**
     * Runs the task and image jobs and is also used to cancel them.
     */
    public final TaskExecutor executor;

    public DocumentDownloadManager(LibraryItem documentState, TaskExecutor taskExecutor) {
        this.settings = documentState;
        this.executor = taskExecutor;
    }

    /**
     * The tasks currently scheduled for this item; every read or change locks this list's own
     * monitor, and code that iterates outside the lock works on a snapshotQueue copy.
     */
    public final List<DownloadTask> queue = new ArrayList<>(5);

    /**
     * Copying under the lock lets callers iterate while refreshTasks or removeTask change the
     * list, without a ConcurrentModificationException.
     */
    public final List<DownloadTask> snapshotQueue() {
        synchronized (queue) {
            return new ArrayList<>(queue);
        }
    }

    public int getFlags() {
        return settings.getStatusFlags();
    }

    /**
     * Requests activation without resetting already downloaded data.
     */
    public Boolean activateAsync() throws Exception {
        // Runs on the calling thread and blocks for the network fetch; the result is true after a
        // parsed response, or when first page URLs already exist.
        return requestActivation(false);
    }

    public final void clearCachedFiles() {
        // Clearing bits 8, 1 and 0x200 makes the next refreshTasks treat the search and word index
        // tasks as not done and queue them again, whether or not the deletes below succeed.
        settings.stateFlags.set(settings.getStatusFlags() & ~8 & ~1 & ~0x200);

        File layoutDir = settings.getLayoutDir();
        if (layoutDir != null && layoutDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            layoutDir.delete();
        }

        File indexFile = settings.getIndexFile();
        if (indexFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            indexFile.delete();
        }

        // Persists the cleared bits. This is reached both from the LayoutVersion handler while a
        // response is still being parsed and from the expunge reset.
        MyLibraryItemDbAdapter.updateItem(settings);
    }

    public void cancelJobs() {
        DownloadJob cover;
        // getAndSet(null) takes the cover job out of its slot before cancelling it, so a later
        // refreshTasks finds the slot empty and can build a fresh job.
        if ((cover = widthJob.getAndSet(null)) != null) {
            executor.cancel(cover);
        }

        List<DownloadTask> tasks;
        for (DownloadTask task : tasks = snapshotQueue()) {
            // Each queued task's slot is emptied the same way, so startJob creates a new job for
            // any task that stays queued.
            task.owner().executor.cancel(task.job.getAndSet(null));
        }

        TaskExecutor.CancellableTask autoMetadata;
        // The preview job started by FirstPageTask.onStart is cancelled on the task itself rather
        // than through the executor.
        if ((autoMetadata = firstPageJob.getAndSet(null)) != null) {
            autoMetadata.cancel();
        }
    }

    /**
     * Does nothing unless ignore is true. While status bit 4 is clear, it schedules the cover and
     * masthead image jobs; then, if the item's download permissions allow, it syncs the queue with
     * each task's done bit and URL list and starts jobs for the queued tasks.
     */
    public void refreshTasks(Boolean ignore) throws Exception {
        if (ignore) {
            if ((getFlags() & 4) == 0) {
                DownloadJob job;
                if ((job = widthJob.get()) == null) {
                    // The cover is requested at the widget's width in pixels, so the URL varies
                    // with screen density; an empty URL skips the cover job.
                    final int imageWidth = PressApp.instance.context.getResources().getDimensionPixelSize(R.dimen.widget_mylibrary_width);
                    String shareUrl = settings.buildShareUrl(imageWidth);
                    if (!TextUtils.isEmpty(shareUrl)) {
                        List<String> urls = new ArrayList<>();
                        urls.add(shareUrl);
                        job = new DownloadJob(10, urls, settings.getThumbnailDir(), settings);
                        job.callback.set(new DownloadCallback(this));
                        // Two overlapping refreshes can both build a job here; compareAndSet lets
                        // only the first into the slot, and the other job is dropped without being
                        // started.
                        if (widthJob.compareAndSet(null, job)) {
                            executor.execute(job);
                        }
                    }
                }

                // heightJob stays empty until the page list arrives, so overlapping refreshes may
                // each start a load; the compareAndSet calls below still let only one white and
                // one color job run.
                if ((job = heightJob.get()) == null) {
                    // If the page list fails to load, heightJob is left empty so the next refresh
                    // tries again.
                    CollectionsLoader.loadPages(ServiceRegistry.getDefaultService(), settings.issueId)
                            .observeOn(io.reactivex.schedulers.Schedulers.computation())
                            .subscribe(pageList -> {
                                List<String> urls = new ArrayList<>();
                                // blockingGet waits on the computation thread chosen by observeOn,
                                // not on the thread that called refreshTasks.
                                urls.add(AppUtils.buildImageUrl(pageList.whiteImageId, ArticleUtils.scaleToDensity(24)).blockingGet());

                                DownloadJob whiteJob = new DownloadJob(10, urls, settings.getWhiteMastheadFile(), settings);
                                // Success frees the slot so a later refresh may request the white
                                // masthead again. Failure re-runs whatever job is still in
                                // heightJob, which repeats until it succeeds or is cancelled.
                                whiteJob.callback.set((success, file) -> {
                                    if (success) {
                                        heightJob.set(null);
                                    } else {
                                        DownloadJob other;
                                        if ((other = heightJob.get()) != null && !other.isCancelled()) {
                                            executor.execute(other);
                                        }
                                    }
                                });
                                if (heightJob.compareAndSet(null, whiteJob)) {
                                    executor.execute(whiteJob);
                                }

                                urls = new ArrayList<>();
                                urls.add(AppUtils.buildImageUrl(pageList.colorImageId, ArticleUtils.scaleToDensity(24)).blockingGet());

                                DownloadJob colorJob = new DownloadJob(10, urls, settings.getColorMastheadFile(), settings);
                                // The color masthead uses zoomJob as its slot, with the same
                                // success and retry rule.
                                colorJob.callback.set((success, file) -> {
                                    if (success) {
                                        zoomJob.set(null);
                                    } else {
                                        DownloadJob other;
                                        if ((other = zoomJob.get()) != null && !other.isCancelled()) {
                                            executor.execute(other);
                                        }
                                    }
                                });
                                if (zoomJob.compareAndSet(null, colorJob)) {
                                    executor.execute(colorJob);
                                }
                            }, throwable -> heightJob.set(null));
                }
            }

            // Queue changes happen only when the item is not disabled and either allowOffline is
            // set or AppUtils.isMobileDataAllowed() returns false; otherwise the queue is left as
            // it is.
            if (!settings.isDisabled && (settings.allowOffline || !AppUtils.isMobileDataAllowed())) {
                // Holding the queue monitor for the whole pass keeps membership checks, removals
                // and startJob calls consistent. removeTask locks the same monitor again, which
                // Java's reentrant monitors allow.
                synchronized (queue) {
                    if ((getFlags() & 8) == 0 && settings.canDownloadPages) {
                        // No layout URLs from activation means there is nothing to fetch. A
                        // placeholder archive is written at the layout path if no file exists
                        // there, and bit 8 is marked done so the task is not queued again.
                        if (searchTask.urls.isEmpty()) {
                            removeTask(searchTask);
                            File layoutFile = settings.getLayoutDir();
                            if (!layoutFile.exists()) {
                                try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(layoutFile))) {
                                    // Creates an empty placeholder archive.
                                    zos.putNextEntry(new ZipEntry("LOG"));
                                    zos.closeEntry();
                                    zos.flush();
                                    zos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            settings.stateFlags.set(getFlags() | 8);
                            settings.updateStatusFlags();
                        } else if (!queue.contains(searchTask)) {
                            queue.add(searchTask);
                        }
                    } else {
                        // When layout pages cannot be downloaded, or bit 8 is already set, the
                        // task leaves the queue, bit 0x400 is set and progress is recomputed from
                        // the remaining tasks.
                        removeTask(searchTask);
                        settings.stateFlags.set(getFlags() | 0x400);
                        settings.updateStatusFlags();
                        settings.setProgress(computeProgress(), true);
                    }

                    if ((getFlags() & 0x200) == 0 && settings.canDownloadPages) {
                        // Same rule for the word index under bit 0x200, except that no placeholder
                        // file is written when there are no URLs.
                        if (wordIndexTask.urls.isEmpty()) {
                            removeTask(wordIndexTask);
                            settings.stateFlags.set(getFlags() | 0x200);
                            settings.updateStatusFlags();
                        } else if (!queue.contains(wordIndexTask)) {
                            queue.add(wordIndexTask);
                        }
                    } else {
                        removeTask(wordIndexTask);
                    }

                    // Thumbnail tasks are queued only while their done bit is clear and activation
                    // supplied URLs; otherwise removeTask also cancels any job they still hold.
                    if ((getFlags() & 0x800) == 0 && !heightThumbTask.urls.isEmpty()) {
                        if (!queue.contains(heightThumbTask)) {
                            queue.add(heightThumbTask);
                        }
                    } else {
                        removeTask(heightThumbTask);
                    }

                    if ((getFlags() & 0x10) == 0 && !widthThumbTask.urls.isEmpty()) {
                        if (!queue.contains(widthThumbTask)) {
                            queue.add(widthThumbTask);
                        }
                    } else {
                        removeTask(widthThumbTask);
                    }

                    // Only one page source is added per pass: the PDF task when the PDF library
                    // reports support, the zoom image task otherwise.
                    if (PdfDocument.isPDFSupported()) {
                        if ((getFlags() & 0x80) == 0 && !firstPageTask.urls.isEmpty()) {
                            if (!queue.contains(firstPageTask)) {
                                queue.add(firstPageTask);
                            }
                        } else {
                            removeTask(firstPageTask);
                        }
                    } else {
                        if ((getFlags() & 0x20) == 0 && !zoomTask.urls.isEmpty()) {
                            if (!queue.contains(zoomTask)) {
                                queue.add(zoomTask);
                            }
                        } else {
                            removeTask(zoomTask);
                        }
                    }

                    // startJob skips tasks that already hold a job, so repeated refreshes do not
                    // restart running downloads.
                    for (DownloadTask task : queue) DownloadTask.startJob(task);
                }
            }
        }
    }

    /**
     * Returns a percentage from 0 to 100 over the queued tasks, where a task counts as done when
     * its flagBit is set in the item's status bits.
     */
    public final int computeProgress() {
        boolean viable = true;
        List<DownloadTask> tasks;
        for (DownloadTask task : tasks = snapshotQueue())
            viable &= (task.owner().settings.getStatusFlags() & task.flagBit) != 0 || task.downloadedBytes != 0;

        long estimation = 0, downloaded = 0;
        for (DownloadTask task : tasks) {
            // In that branch, a done task with estimatedSize 34 plus an untouched task with
            // estimatedSize 60 give downloaded 34 and estimation 94, so the result is (int)(3400f
            // / 94) = 36. When all tasks pass the check, a task that is not done adds totalBytes
            // to downloaded and downloadedBytes to the estimate: 300 and 1200 give 25.
            downloaded += viable ? (task.owner().settings.getStatusFlags() & task.flagBit) != 0 ? task.getFile().length() : task.totalBytes : (task.owner().settings.getStatusFlags() & task.flagBit) != 0 ? task.estimatedSize : task.downloadedBytes != 0 ? task.estimatedSize * task.totalBytes / task.downloadedBytes : 0;
            estimation += viable ? (task.owner().settings.getStatusFlags() & task.flagBit) != 0 ? task.getFile().length() : task.downloadedBytes : task.estimatedSize;
        }

        // An empty queue leaves the estimate at 0 and returns 0 percent, which avoids dividing by
        // zero.
        if (estimation == 0) {
            return 0;
        } else {
            // Clamping keeps the result at or below 100 even when the summed counters overshoot
            // the estimate.
            if (downloaded > estimation)
                downloaded = estimation;

            return (int) (100 * downloaded * 1f / estimation);
        }
    }

    /**
     * Slot for the cover image job from refreshTasks; cancelJobs empties it and cancels the job.
     */
    public final AtomicReference<DownloadJob> widthJob = new AtomicReference<>();
    /**
     * Slot for the white masthead job. It is emptied when that job succeeds or the page list fails
     * to load, which lets the next refresh request it again.
     */
    public final AtomicReference<DownloadJob> heightJob = new AtomicReference<>();
    /**
     * Slot for the color masthead job, with the same success and retry rule as heightJob.
     */
    public final AtomicReference<DownloadJob> zoomJob = new AtomicReference<>();

    /**
     * Each task is built once in the initializer below; requestActivation fills its URL list and
     * refreshTasks decides whether it is in the queue.
     */
    public DownloadTask widthThumbTask;
    public DownloadTask heightThumbTask;
    public DownloadTask firstPageTask;
    public DownloadTask zoomTask;
    public DownloadTask wordIndexTask;
    public DownloadTask searchTask;

    /**
     * Holds the first page preview started by FirstPageTask.onStart, where compareAndSet allows
     * only one at a time; cancelJobs cancels it.
     */
    public final AtomicReference<TaskExecutor.CancellableTask> firstPageJob = new AtomicReference<>();

    {
        // Runs before the constructor body, so settings and executor are still null here and the
        // task constructors must not use them. Each flagBit is the status bit that refreshTasks
        // tests for that task, and the last argument is the estimatedSize used by computeProgress.
        widthThumbTask = new WidthThumbnailTask(this, 16, true, 5, 0x22);
        heightThumbTask = new HeightThumbnailTask(this, 2048, true, 5, 0x02);
        zoomTask = new ZoomTask(this, 32, true, 1, 0x3C);

        wordIndexTask = new WordIndexTask(this, 512, true, 5, 0x03);
        firstPageTask = new FirstPageTask(this, 128, false, 1, 0x3C);

        searchTask = new SearchTask(this, 8, true, 10, 0x01);
    }

    public static void reportError(Throwable trouble) throws Exception {
        // Sends the throwable to the app's error reporter and then prints its stack trace.
        PressApp.instance.errorReporter.log(trouble);
        trouble.printStackTrace();
    }

    /**
     * Synchronized on the manager, so two activations cannot append to the task URL lists at the
     * same time. It returns without a request when offline, when no base URLs are known, or when
     * first page URLs already exist; in that case a repeat call after a successful activation
     * returns true without fetching again.
     */
    public final synchronized boolean requestActivation(boolean downloadIfNeeded) {
        if (!AppUtils.isNetworkConnected()
                || settings.baseUrls.isEmpty()
                || !firstPageTask.urls.isEmpty()) {
            return !firstPageTask.urls.isEmpty();
        }
        // A base URL is picked at random for each request.
        String baseUrl = settings.baseUrls.get(new Random().nextInt(settings.baseUrls.size()));
        // The handlers below map elements of the response namespace onto settings or onto a task's
        // URL list; they fire while fetchXml streams the response, before any code after that call
        // runs.
        RootElement root = new RootElement("http://tempuri.org/", "ActivationResponse");
        root.getChild("http://tempuri.org/", "Certificate").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                settings.certificate = body;
            }
        });
        root.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                settings.issueKey = body;
            }
        });
        root.getChild("http://tempuri.org/", "EncryptionType").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                settings.encType = Integer.valueOf(body);
            }
        });
        root.getChild("http://tempuri.org/", "ExpirationDate").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                try {
                    // A date that fails to parse is printed and leaves expirationDate unchanged.
                    settings.expirationDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "ScreenshotProtectionLevel").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                settings.screenshotProtectionLevel = Integer.parseInt(body);
            }
        });
        root.getChild("http://tempuri.org/", "LayoutVersion").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                int old = settings.layoutVersion;
                settings.layoutVersion = Integer.parseInt(body);
                // When downloadIfNeeded is true and the layout version changed, the search and
                // word index downloads are reset immediately, in the middle of parsing.
                if (downloadIfNeeded && old != settings.layoutVersion) {
                    clearCachedFiles();
                }
            }
        });
        // The Box gives the anonymous handlers a shared slot for a local result.
        final Box<String> expungeVersion = new Box<String>();
        root.getChild("http://tempuri.org/", "ExpungeVersion").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // ExpungeVersion fills the box only while it is empty, and ExpungeID below always
                // overwrites it, so ExpungeID wins whenever both carry text, in either order.
                if (TextUtils.isEmpty(expungeVersion.value)) {
                    expungeVersion.value = body;
                }
            }
        });
        root.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                expungeVersion.value = body;
            }
        });
        root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "IsRightToLeft").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Any text other than exactly true, including True, yields false.
                settings.rightToLeft = "true".equals(body);
            }
        });
        root.getChild("http://tempuri.org/", "DownloadUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Each Url element appends in document order; nothing in this method clears the
                // list first.
                firstPageTask.urls.add(body);
            }
        });
        root.getChild("http://tempuri.org/", "WordIndexUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                wordIndexTask.urls.add(body);
            }
        });
        root.getChild("http://tempuri.org/", "SmartLayoutUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                searchTask.urls.add(body);
            }
        });
        root.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                widthThumbTask.urls.add(body);
            }
        });
        root.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                heightThumbTask.urls.add(body);
            }
        });
        root.getChild("http://tempuri.org/", "ZoomUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                zoomTask.urls.add(body);
            }
        });
        root.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                if ("ActivationFailed".equals(body)) {
                    // Only the exact text ActivationFailed cancels the item's download; any other
                    // status code is ignored.
                    settings.cancelDownload();
                }
            }
        });
        final List<PageChunk> partialRanges = new ArrayList<>();
        final Box<PageChunk> partialRange = new Box<PageChunk>();
        Element pdfRangeElement = root.getChild("http://tempuri.org/", "PartialDownloadUrls").getChild("http://tempuri.org/", "PageRange");
        // Each PageRange start creates a chunk from its From and To attributes and makes it
        // current, so the Url children that follow attach their page names to that chunk; From="3"
        // To="5" gives startPage 3 and endPage 5.
        pdfRangeElement.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                partialRange.value = new PageChunk();
                partialRange.value.startPage = Integer.parseInt(attributes.getValue("From"));
                partialRange.value.endPage = Integer.parseInt(attributes.getValue("To"));
                partialRanges.add(partialRange.value);
            }
        });
        pdfRangeElement.getChild("http://tempuri.org/", "Url").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                partialRange.value.pageNames.add(body);
            }
        });

        PagesXmlParser pagesParser = null;
        // Pages are parsed only until bit 0x40 is set; once a response yields at least one page,
        // later activations skip this parser.
        if ((getFlags() & 0x40) == 0) {
            pagesParser = new PagesXmlParser(new PageListHandler(settings), "http://tempuri.org/", root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Pages"));
        }
        ExpungeStore.instance.reset(settings);
        new ExpungesParser(settings, "http://tempuri.org/", root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Expunges"));

        try {
            // AssertionError is an Error, not an Exception, so it needs its own catch. Either
            // failure returns false, though the handlers may already have updated settings and
            // task URLs.
            HttpRequestHelper.fetchXml(baseUrl, root.getContentHandler());
        } catch (AssertionError error) {
            error.printStackTrace();
            return false;
        } catch (Exception nolog) {
            nolog.printStackTrace();
            return false;
        }

        // setPageList is called even with an empty list, which happens when the response has no
        // PartialDownloadUrls.
        settings.setPageList(partialRanges);

        // A changed expunge value invalidates downloaded pages. Bits 0x10 and 1 are cleared and
        // the pages directory is deleted. When hasPagesFlag holds, the layout and index files go
        // too, then bits 4 and 1 are cleared so the cover and mastheads are fetched again. A
        // response with no expunge value skips all of this.
        if (downloadIfNeeded && expungeVersion.value != null && !expungeVersion.value.equals(settings.expungeVersion)) {
            settings.stateFlags.set(settings.getStatusFlags() & ~0x10 & ~1);

            File pagesDir = settings.getPagesDir();
            if (pagesDir != null && pagesDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                pagesDir.delete();
            }

            if (settings.hasPagesFlag()) {
                clearCachedFiles();
            }

            settings.stateFlags.set(settings.getStatusFlags() & ~4 & ~1);

            File thumbnailsDir = settings.getThumbnailDir();
            if (thumbnailsDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                thumbnailsDir.delete();
            }

            IoUtils.deleteRecursively(settings.getIssueCacheDir());
        }

        // Stored even when null, so the next activation compares against this response's value.
        settings.expungeVersion = expungeVersion.value;

        if (pagesParser != null && (pagesParser.pages == null ? 0 : pagesParser.pages.size()) > 0) {
            settings.stateFlags.set(getFlags() | 0x40);
            settings.updateStatusFlags();
        }

        // The event is published with -1 and null. A failure here is only logged, so the database
        // update and the true result still happen.
        try {
            EventBus bus = EventBus.instance;
            DownloadEvent event = new DownloadEvent(settings, -1, null);
            bus.publisher.publish(event);
        } catch (Throwable trouble) {
            PressApp.instance.errorReporter.log(trouble);
        }

        MyLibraryItemDbAdapter.updateItem(settings);
        return true;
    }

    public final void removeTask(DownloadTask task) {
        if (task != null) {
            // getAndSet(null) detaches the job before cancelling it, so a later startJob for the
            // same task builds a new job instead of reusing the cancelled one.
            task.owner().executor.cancel(task.job.getAndSet(null));

            synchronized (queue) {
                queue.remove(task);
            }
        }
    }

    /**
     * One downloadable resource of the item: a URL list filled by activation, a target from
     * getFile, a status bit that marks it done, and at most one DownloadJob in job.
     */
    public abstract class DownloadTask {
        /**
         * The status bit that refreshTasks and computeProgress test to treat this task as
         * finished.
         */
        public final int flagBit;
        public final boolean isSticky;
        public final int priority;
        /**
         * The byte counters are volatile because computeProgress reads them from whichever thread
         * calls it; estimatedSize starts at the constructor value.
         */
        public volatile long estimatedSize;
        public volatile long downloadedBytes;
        public volatile long totalBytes;
        /**
         * Filled by requestActivation's handlers and given to each DownloadJob built for this
         * task.
         */
        public final List<String> urls = new ArrayList<>(6);
        /**
         * compareAndSet in startJob keeps a single job per task; removeTask and cancelJobs empty
         * the slot.
         */
        public final AtomicReference<DownloadJob> job = new AtomicReference<>();
        public boolean isPending;
        public boolean isRunning;
        public boolean isCompleted;
        public final DocumentDownloadManager owner = DocumentDownloadManager.this;

        public abstract File getFile();

        public void onStart() {
        }

        public boolean isPersistent() {
            return false;
        }

        private DocumentDownloadManager owner() {
            return DocumentDownloadManager.this;
        }

        public DownloadTask(int flagBit, boolean isSticky, int priority, int estimatedSize) {
            this.flagBit = flagBit;
            this.isSticky = isSticky;
            this.priority = priority;
            this.estimatedSize = estimatedSize;
        }

        /**
         * Does nothing while the task already has a job. A task with URLs starts downloading at
         * once; one without URLs goes to downloadOrNotify, which asks for a new activation.
         */
        public static void startJob(DownloadTask task) {
            if (task.job.get() == null) {
                File targetFile = task.getFile();

                DownloadJob job = new DownloadJob(task.priority, task.urls, targetFile, task.owner().settings);
                job.progressListener.set(new ProgressListener(task));
                job.callback.set(new RetryDownloadCallback(task));
                // If another thread set a job first, the job built here is discarded without being
                // started.
                if (task.job.compareAndSet(null, job)) {
                    if (!task.urls.isEmpty())
                        task.owner().executor.execute(job);
                    else
                        task.downloadOrNotify();
                }
            }
        }

        /**
         * Re-runs the task's current job with the task's URL list, or starts a background
         * activation when the list is empty; a task with no job does nothing.
         */
        public final void downloadOrNotify() {
            final DownloadJob job;
            if ((job = this.job.get()) != null) {
                if (!urls.isEmpty()) {
                    TaskExecutor taskExecutor = DocumentDownloadManager.this.executor;
                    // The job receives the task's own list object, so URLs added by a later
                    // activation are seen on the next run.
                    if ((job.urls = urls) == null) {
                        job.urls = new ArrayList<>();
                    }
                    taskExecutor.execute(job);
                } else {
                    // No URLs yet: activate again in the background, then refresh the tasks.
                    DocumentDownloadManager manager = DocumentDownloadManager.this;
                    io.reactivex.Single.fromCallable(new ActivationCallable(manager)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(new RefreshConsumer(manager));
                }
            }
        }
    }

    /**
     * Renders page 1 at the given scale into a PNG under the item's pdfcache/1 directory, named by
     * the scale in percent with %.0f rounding: factor 0.5 gives page-50 and 1.25 gives page-125.
     * An existing non-empty file is reused, and a null controller or a document that fails to open
     * does nothing.
     */
    public static void cachePage(DocumentDownloadManager document, float factor, PdfDocumentController doc) {
        PdfDocument document_ = doc != null ? doc.openDocument(1) : null;
        if (document_ != null) {
            File cachePageFile = new File(document.settings.getOrCreateSubDir("/pdfcache/1"), String.format(Locale.US, "page-%.0f", factor*100));
            if (!cachePageFile.exists() || cachePageFile.length() <= 0) {
                int scaledWidth = (int) (document_.getWidth(1) * factor);
                float pageHeight = document_.getHeight(1);
                try {
                    // Any Throwable, including an OutOfMemoryError from a large bitmap, is printed
                    // and swallowed.
                    Bitmap cachedBitmap = Bitmap.createBitmap(scaledWidth, (int) (pageHeight*factor), Bitmap.Config.ARGB_8888);
                    new Canvas(cachedBitmap).drawColor(Color.WHITE);
                    // A positive backgroundColor is passed reduced by 0x1000000, while zero or a
                    // negative value falls back to white; the PNG is written only when the render
                    // reports success.
                    if (document_.renderPageToBitmapWithBackground(cachedBitmap, 1, factor, factor, document.settings.backgroundColor > 0 ? document.settings.backgroundColor - 0x1000000 : Color.WHITE)) {
                        try {
                            cachePageFile.getParentFile().mkdirs();
                            FileOutputStream output = new FileOutputStream(cachePageFile);
                            cachedBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                            output.close();
                            cachedBitmap.recycle();
                        } catch (Throwable nolog) {
                            nolog.printStackTrace();
                        }
                    }
                } catch (Throwable nolog) {
                    nolog.printStackTrace();
                }
            }
        }
    }
}
