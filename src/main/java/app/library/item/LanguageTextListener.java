/*
 * Sets language on the LibraryItem held in a shared Box from the element text, stripped of all
 * whitespace.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class LanguageTextListener implements EndTextElementListener {

    public final Box issue;

    public LanguageTextListener(MyLibraryCatalog myLibraryCatalog, Box issue) {
        this.issue = issue;
    }

    public void end(String content) {
        // A null box value skips the update; otherwise every whitespace character is removed, so "
        // f r " is stored as "fr".
        if (issue.value != null) {
            ((LibraryItem) issue.value).language = content.replaceAll("\\s", "");
        }
    }
}
