/*
 * Opens a library item's PDF for reading, either as one whole document once the item is downloaded
 * or as separate documents per page chunk fetched in the background. startDownloads queues the
 * chunks missing from the cache on a one-thread executor. Each finished download copies its file
 * into the cache, records the chunk's pages, opens its document and posts an event, then starts
 * the next queued chunk. openPage maps a page number to the whole document or its chunk's
 * document, while hasPage and getProgress answer from the same shared state. release and
 * clearChunks cancel downloads and free opened documents.
 */
package app.pdf;

import ep.odyssey.PdfDocument;

import app.events.EventBus;
import app.notify.StorageHelper;
import app.notify.TaskExecutor;
import app.download.DownloadJob;
import app.events.DownloadEvent;
import app.library.item.LibraryItem;
import app.notify.log.Logger;
import app.di.providers.PressApp;
import app.util.io.IoUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class PdfDocumentController {

    public final LibraryItem source;
    /**
     * Maps each chunk to its opened document, or to null until openPage opens it; the map also
     * serves as the lock for chunk bookkeeping.
     */
    public final HashMap<PageChunk, PdfDocument> chunkDocuments;
    /**
     * Page numbers whose chunk file is on disk, guarded by locking on the set itself.
     */
    public final HashSet<Integer> downloadedPages;
    public String cacheTag;
    public String sourcePath;
    public int renderMode;
    public PdfDocument document;
    public io.reactivex.disposables.Disposable subscription;
    /**
     * Created by startDownloads only when the item has at least one chunk.
     */
    public ArrayBlockingQueue<PageChunk> pendingChunks;
    public TaskExecutor downloadManager;

    /**
     * A null source throws NullPointerException. A downloaded item opens its whole document at
     * once. An undownloaded one subscribes to download events and fetches chunks only when
     * forceDownload is true; otherwise no document and no chunks exist.
     */
    public PdfDocumentController(LibraryItem source, boolean forceDownload) {
        this.downloadedPages = new HashSet<>();
        this.chunkDocuments = new HashMap<>();

        this.source = source;
        if (source == null) {
            throw null;
        }

        renderMode = PressApp.instance.settings.getRenderMode();
        cacheTag = PressApp.instance.settings.cacheTag;
        sourcePath = source.getPdfDir().getAbsolutePath();
        if (source.isDownloaded()) {
            document = new PdfDocument(source, renderMode, cacheTag, sourcePath);
        } else if (forceDownload) {
            // Events are handled on the computation scheduler, so onSourceEvent runs on a worker
            // thread rather than on the thread that posted the event.
            subscription = DownloadEvent.observe()
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .subscribe(new Consumer() {
                                   @Override
                                   public void accept(Object ev) throws Exception {
                                       onSourceEvent((DownloadEvent) ev);
                                   }
                               }

                    );

            startDownloads(source);
        }
    }

    /**
     * Both ends are inclusive, matching PageChunk's 1-based ranges: start 3 and end 5 add pages 3,
     * 4 and 5. Pages already present are simply kept.
     */
    public final void markRangeDownloaded(int start, int end) {
        synchronized (downloadedPages) {
            for (int i = start; i <= end; i++) {
                downloadedPages.add(i);
            }
        }
    }

    /**
     * Called after a chunk finishes downloading, so it passes false and never rotates the download
     * queue.
     */
    public synchronized PdfDocument openDocument(int page) {
        PdfDocument doc = openPage(page, false);
        return doc;
    }

    /**
     * Frees the whole document, then cancels chunk downloads and releases chunk documents while
     * keeping cached chunk files, and finally stops listening for download events.
     */
    public void release() {
        if (document != null) {
            document.requestRelease();
            document = null;
        }

        clearChunks(false);

        if (subscription != null)
            subscription.dispose();
    }

    /**
     * For a downloaded item, ready means the native document handle is nonzero. A chunked item
     * counts as ready at once because its pages become available chunk by chunk.
     */
    public boolean isReady() {
        //noinspection SimplifiableIfStatement
        if (source.isDownloaded()) {
            return document != null && document.m_nativePdfDoc != 0;
        } else
            return true;
    }

    /**
     * First rebuilds the chunk map from the item's page list, with null documents, so openPage and
     * getProgress know every chunk before any is opened. An empty list returns at that point,
     * creating no executor and no queue.
     */
    public final void startDownloads(LibraryItem item) {
        List<PageChunk> chunks = item.getPageList();

        synchronized (chunkDocuments) {
            chunkDocuments.clear();
            for (PageChunk chunk : chunks) {
                chunkDocuments.put(chunk, null);
            }
        }

        if (chunks.isEmpty()) return;

        // One worker thread with a queue sized to the chunk count runs the downloads one at a time
        // at low priority. scheduleNext submits a single job per call.
        downloadManager = new TaskExecutor("PdfDocumentController-DownloadManager",
                new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                        new LinkedBlockingDeque<Runnable>(chunks.size()),
                        new TaskExecutor.NamedThreadFactory("PdfDocumentController-DownloadManager") {
                            @Override
                            public Thread newThread(Runnable r) {
                                Thread thread = super.newThread(r);
                                thread.setPriority(2);
                                return thread;
                            }
                        }));

        // Capacity equals the chunk count, so every chunk that needs downloading fits in the
        // queue.
        pendingChunks = new ArrayBlockingQueue<>(chunks.size());

        for (final PageChunk chunk : chunks) {
            try {

                File file = chunk.resolveFile(source);

                // A missing or empty cache file means the chunk is downloaded into a temp file
                // first. A chunk already cached has its pages marked available right away.
                if (!file.exists() || file.length() == 0) {
                    chunk.download = new DownloadJob(2, chunk.pageNames,
                            File.createTempFile("chunk", chunk.toString(), StorageHelper.getCacheSubdirectory("temp")), source);

                    DownloadJob.ProgressListener progressListener = new DownloadJob.ProgressListener() {
                        @Override
                        public void onProgress(long p1, long p2) {
                            // Percentage of bytes received: 512 of 2048 gives 25.
                            int progress = (int) ((p1 * 100L * 1.0f) / p2);

                            final int previous = chunk.progress;
                            // Posts only changes of 5 points or more and stays below 100. From 20,
                            // a report of 23 is dropped, while 26 is stored and posted. Completion
                            // is reported by the finish listener instead.
                            if (previous == progress || progress >= 100 || Math.abs(previous - progress) < 5)
                                return;

                            chunk.progress = progress;

                            // Type 128 with a chunk attached is a per-chunk report, which
                            // onSourceEvent does not act on because it requires the chunk to be
                            // null.
                            DownloadEvent ev = new DownloadEvent(source, 128, chunk);
                            ev.notifyUi = false;

                            try {
                                EventBus.instance.events.post(ev);
                            } catch (Throwable error) {
                                PressApp.instance.errorReporter.log(error);
                            }
                        }
                    };

                    chunk.download.progressRef.set(progressListener);

                    chunk.download.listenerRef.set(new DownloadJob.DownloadListener() {
                        @Override
                        public void onFinished(boolean successful, File result) {
                            // Clearing download marks the chunk as finished, so openPage opens its
                            // cache file instead of treating it as still pending.
                            if (successful) {
                                try {
                                    IoUtils.copyFile(result, chunk.resolveFile(source), true);
                                    IoUtils.deleteFile(result);
                                    chunk.download = null;
                                    chunk.progress = 100;

                                    markRangeDownloaded(chunk.startPage, chunk.endPage);

                                    // Opens and caches the chunk's document before the event is
                                    // posted, so listeners reacting to the event find its pages
                                    // ready.
                                    openDocument(chunk.startPage);

                                    try {
                                        EventBus.instance.events.post(new DownloadEvent(source, 128, chunk));
                                    } catch (Throwable error) {
                                        PressApp.instance.errorReporter.log(error);
                                    }
                                } catch (IOException error) {
                                    // After a copy failure the chunk keeps its download job and
                                    // its pages stay unmarked; the error is only printed.
                                    error.printStackTrace();
                                }
                            }

                            // Runs whether or not the download succeeded, so one failed chunk does
                            // not stall the remaining queue.
                            scheduleNext();
                        }
                    });

                    synchronized (pendingChunks) {
                        pendingChunks.offer(chunk);
                    }
                } else markRangeDownloaded(chunk.startPage, chunk.endPage);

            } catch (Throwable error) {
                error.printStackTrace();
            }
        }

        // Starts only the first queued download; each later one is started by the finish listener
        // of the one before it.
        scheduleNext();
    }

    /**
     * An open whole document counts as having every page. Otherwise only pages of chunks that were
     * downloaded, or found already cached, count.
     */
    public boolean hasPage(int page) {
        if (this.document != null) return true;

        synchronized (this.downloadedPages) {
            return this.downloadedPages.contains(page);
        }
    }

    /**
     * Type 128 without a chunk is an item-level update: once the whole item is downloaded, chunk
     * files are deleted and chunk documents released. Type -1 restarts chunk downloads, but only
     * when no whole document is open, the item is still not downloaded and the chunk map is empty,
     * for example after clearChunks.
     */
    public final void onSourceEvent(DownloadEvent ev) {

        if (ev.documentState.equals(source) && ev.type == 128 && ev.chunk == null) {
            if (source.isDownloaded())
                clearChunks(true);
        } else if (ev.documentState.equals(source) && ev.type == -1) {
            synchronized (this.chunkDocuments) {
                if (this.document == null && !source.isDownloaded() && this.chunkDocuments.isEmpty()) {
                    startDownloads(source);
                }
            }
        }
    }

    /**
     * Polls chunks until it finds one that still has a download job, then submits only that one.
     * Chunks whose job was cleared are dropped along the way, and an empty queue does nothing.
     */
    public final void scheduleNext() {
        synchronized (pendingChunks) {
            while (!pendingChunks.isEmpty()) {
                PageChunk chunk = pendingChunks.poll();
                if (chunk.download != null) {
                    downloadManager.execute(chunk.download);
                    break;
                }
            }
        }
    }

    /**
     * Tries, in order, the cached whole document, then a whole document opened now if the item is
     * downloaded, then the first chunk whose range contains the page. Returns null when no chunk
     * covers the page, when the chunk is not yet on disk, or when its file has no pages.
     */
    public synchronized PdfDocument openPage(int page, boolean createIfNecessary) {
        if (document != null)
            return document;

        if (source.isDownloaded()) {
            document = new PdfDocument(source, renderMode, cacheTag, sourcePath);

            return document;
        }

        synchronized (chunkDocuments) {
            for (PageChunk chunk : chunkDocuments.keySet()) {
                if (page < chunk.startPage || page > chunk.endPage)
                    continue;

                // We have found the chunk

                PdfDocument document = chunkDocuments.get(chunk);

                if (document == null) {
                    File file = chunk.resolveFile(source);
                    // The local document is null in this branch, so a chunk that is absent or
                    // still downloading always yields null.
                    if (!file.exists() || chunk.download != null) {
                        // While the chunk is still queued, rotate the queue head to the tail
                        if (createIfNecessary && chunk.download != null) {
                            // With the queue A, B, C and C requested, A moves to the tail, giving
                            // B, C, A. A second call gives C, A, B, and after that calls return
                            // null without changing the queue.
                            synchronized (pendingChunks) {
                                if (pendingChunks.contains(chunk)) {
                                    final PageChunk peek = pendingChunks.peek();
                                    if (chunk.equals(peek))
                                        return null;

                                    pendingChunks.remove(peek);
                                    pendingChunks.offer(peek);
                                }
                            }
                        }
                        return document;
                    }

                    document = new PdfDocument(file, source, renderMode, cacheTag, sourcePath);
                    // The chunk's position in the book is passed as an offset; a chunk covering
                    // pages 11 to 20 gets 10, because page numbers start at 1.
                    document.setStartPageOffset(chunk.startPage - 1);
                    // Only a document that has pages is cached and its range marked. An empty one
                    // is released and logged with its path and size, and the call returns null, so
                    // the next call tries the file again.
                    if (document.getPageCount() > 0) {
                        chunkDocuments.put(chunk, document);

                        markRangeDownloaded(chunk.startPage, chunk.endPage);

                    } else {
                        document.requestRelease();

                        final String message = "There are no pages in the pdf. " + file.getAbsolutePath() + " Size=" + file.length();
                        Logger.instance.log("PdfDocumentController", message, new Object[0]);
                        return null;
                    }
                }

                // Either the document cached earlier for this chunk or the one just opened.
                return document;
            }
        }

        return null;
    }

    /**
     * Empties the pending queue first, so scheduleNext submits nothing further. Then it cancels
     * every chunk download, deletes cached chunk files when clean is true, releases opened chunk
     * documents and empties the map. Last, it shuts down the executor; a later startDownloads
     * creates a new one.
     */
    public final void clearChunks(boolean clean) {
        if (this.pendingChunks != null) {
            synchronized (this.pendingChunks) {
                this.pendingChunks.clear();
            }
        }

        synchronized (chunkDocuments) {
            Set<PageChunk> chunks = chunkDocuments.keySet();
            for (PageChunk chunk : chunks) {
                if (chunk.download != null) {
                    chunk.download.cancel();
                }

                if (clean) {
                    File file = chunk.resolveFile(source);
                    if (file.exists()) file.delete();
                }
            }

            Collection<PdfDocument> documents = chunkDocuments.values();
            for (PdfDocument document : documents) {
                if (document != null) {
                    document.requestRelease();
                }
            }
            chunkDocuments.clear();
        }

        if (this.downloadManager != null) {
            this.downloadManager.shutdown();
        }
    }

    /**
     * Returns 100 when the whole document is open. Otherwise it returns the progress of the first
     * chunk covering the page, or 0 when no chunk covers it.
     */
    public int getProgress(int page) {
        if (document != null) return 100;

        synchronized (chunkDocuments) {
            for (PageChunk chunk : chunkDocuments.keySet()) {
                if (page < chunk.startPage || page > chunk.endPage)
                    continue;

                return chunk.progress;
            }
        }

        return 0;
    }
}
