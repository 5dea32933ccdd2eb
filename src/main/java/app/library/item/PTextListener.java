/*
 * Copies the element text unchanged into title of the LibraryItem held in a shared Box.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class PTextListener implements EndTextElementListener {

    public final Box issue;

    public PTextListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value skips the copy; a later element of the same kind overwrites the earlier
        // title.
        if (issue.value != null) {
            ((LibraryItem) issue.value).title = content;
        }
    }
}
