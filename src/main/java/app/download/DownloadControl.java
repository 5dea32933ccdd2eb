package app.download;

/**
 * Pauses or resumes the download identified by item id.
 */
public interface DownloadControl {
    void pause(long id);

    void resume(long id);

    /** Queues the item's download (LibraryItem.download). */
    void enqueue(long id);

    /** Stops the item's queued download (LibraryItem.cancelDownload). */
    void cancel(long id);

    /** Has the downloads looked at again after the catalog changed; -1 for every item. */
    void invalidate(long id);
}
