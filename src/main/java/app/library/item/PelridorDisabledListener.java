package app.library.item;

import android.sax.EndTextElementListener;

/**
 * Only exactly "1" marks pelridor as disabled, and any other text gives false.
 */
public class PelridorDisabledListener implements EndTextElementListener {

    public final QueuedIssue owner;

    public PelridorDisabledListener(QueuedIssue queuedIssue) {
        owner = queuedIssue;
    }

    public void end(String content) {
        owner.pelridorDisabled = "1".equals(content);
    }
}
