package app.mylibrary;

import app.library.item.LibraryItem;

/**
 * A row of the My Library list: one downloaded issue and whether the reader has checked it
 * (for deleting or keeping several issues at once).
 */
public class MyLibraryGroupItem {

    public final LibraryItem issue;
    public boolean checked;

    public MyLibraryGroupItem(LibraryItem issue) {
        this.issue = issue;
    }
}
