/*
 * Sets country on the LibraryItem held in a shared Box from the element text, stripped of all
 * whitespace.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class CountryTextListener implements EndTextElementListener {

    public final Box issue;

    public CountryTextListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value skips the update; otherwise every whitespace character is removed, so "
        // C A " is stored as "CA".
        if (issue.value != null) {
            ((LibraryItem) issue.value).country = content.replaceAll("\\s", "");
        }
    }
}
