/*
 * Stores the element text, unchanged, as parentName of the QueuedIssue given at construction,
 * replacing any earlier value.
 */
package app.library.item;

import android.sax.EndTextElementListener;

public class ParentNameListener implements EndTextElementListener {

    public final QueuedIssue owner;

    public ParentNameListener(QueuedIssue queuedIssue) {
        owner = queuedIssue;
    }

    public void end(String content) {
        owner.parentName = content;
    }
}
