/*
 * Copies the element text unchanged into h0Value of the LibraryItem held in a shared Box.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class H0Listener implements EndTextElementListener {

    public final Box issue;

    public H0Listener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value skips the copy; the text is not trimmed.
        if (issue.value != null) {
            ((LibraryItem) issue.value).h0Value = content;
        }
    }
}
