/*
 * Sets the owning QueuedIssue's language to the element text with every whitespace character
 * removed, so "e n\n" becomes "en".
 */
package app.library.item;

import android.sax.EndTextElementListener;

public class LanguageListener implements EndTextElementListener {

    public final QueuedIssue owner;

    public LanguageListener(QueuedIssue queuedIssue) {
        owner = queuedIssue;
    }

    public void end(String content) {
        owner.language = content.replaceAll("\\s", "");
    }
}
