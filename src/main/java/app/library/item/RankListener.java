/*
 * Sets soundDisabled on the LibraryItem held in a shared Box by parsing the element text as an
 * int.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class RankListener implements EndTextElementListener {

    public final Box issue;

    public RankListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value skips the update; whitespace is stripped first, so " 2\n" parses to 2,
        // while blank text throws NumberFormatException.
        if (issue.value != null) {
            ((LibraryItem) issue.value).soundDisabled =
                    Integer.parseInt(content.replaceAll("\\s", ""));
        }
    }
}
