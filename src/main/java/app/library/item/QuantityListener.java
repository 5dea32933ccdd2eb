/*
 * Parses the element text as an int into pageCount of the LibraryItem held in a shared Box.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class QuantityListener implements EndTextElementListener {

    public final Box issue;

    public QuantityListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value skips the parse; unlike RankListener the text is not stripped, so " 12"
        // throws NumberFormatException.
        if (issue.value != null) {
            ((LibraryItem) issue.value).pageCount = Integer.parseInt(content);
        }
    }
}
