/*
 * Stores the element text, unchanged, as the title of the QueuedIssue given at construction,
 * replacing any earlier value.
 */
package app.library.item;

import android.sax.EndTextElementListener;

public class TitleListener implements EndTextElementListener {

    public final QueuedIssue owner;

    public TitleListener(QueuedIssue queuedIssue) {
        owner = queuedIssue;
    }

    public void end(String content) {
        owner.title = content;
    }
}
