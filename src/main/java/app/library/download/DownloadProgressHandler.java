package app.library.download;

import app.library.item.LibraryItem;

/**
 * An item's progress listener that is told each new download percentage (100 once downloaded).
 */
public interface DownloadProgressHandler extends LibraryItem.ProgressListener {

    void onProgress(int progress);
}
