/*
 * Sets the owning QueuedIssue's country to the element text with every whitespace character
 * removed, so " U S\n" becomes "US".
 */
package app.library.item;

import android.sax.EndTextElementListener;

public class CountryListener implements EndTextElementListener {

    public final QueuedIssue owner;

    public CountryListener(QueuedIssue queuedIssue) {
        owner = queuedIssue;
    }

    public void end(String content) {
        owner.country = content.replaceAll("\\s", "");
    }
}
