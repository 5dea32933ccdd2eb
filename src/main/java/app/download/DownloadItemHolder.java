/*
 * A mutable box around one LibraryItem reference.
 */
package app.download;

import app.library.item.LibraryItem;

public class DownloadItemHolder {

    public LibraryItem item;

    public DownloadItemHolder(LibraryItem item) {
        this.item = item;
    }
}
