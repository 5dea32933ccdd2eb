package app.library.item;

import java.io.File;

/**
 * The only task here whose isPersistent returns true. Its index file is deleted by
 * clearCachedFiles.
 */
public class WordIndexTask extends DocumentDownloadManager.DownloadTask {
    public final DocumentDownloadManager owner;

    @Override
    public boolean isPersistent() {
        return true;
    }

    public WordIndexTask(DocumentDownloadManager o, int flagBit, boolean paused, int priority, int estimatedSize) {
        o.super(flagBit, paused, priority, estimatedSize);
        owner = o;
    }

    @Override
    public File getFile() {
        return owner.settings.getIndexFile();
    }
}
