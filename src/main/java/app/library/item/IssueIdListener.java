package app.library.item;

import android.sax.EndTextElementListener;

/**
 * Stores the issue-id text as the issue's issueId.
 */
public class IssueIdListener implements EndTextElementListener {

    public final QueuedIssue owner;

    public IssueIdListener(QueuedIssue queuedIssue) {
        owner = queuedIssue;
    }

    public void end(String content) {
        owner.issueId = content;
    }
}
