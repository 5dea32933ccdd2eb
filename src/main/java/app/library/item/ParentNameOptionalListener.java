/*
 * Copies the element text unchanged into parentName of the LibraryItem held in a shared Box.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class ParentNameOptionalListener implements EndTextElementListener {

    public final Box issue;

    public ParentNameOptionalListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value skips the copy; the text is not trimmed or checked.
        if (issue.value != null) {
            ((LibraryItem) issue.value).parentName = content;
        }
    }
}
