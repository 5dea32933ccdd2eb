/*
 * Adapts OpinionItemBinder.Callback for the feed. A selected opinion goes to the FlowBlockListener
 * as a collection selection. A change notice makes the stored OpinionItemHolder update with the
 * opinion captured at construction. The OpinionHolder argument is not kept.
 */
package app.campaign.ui;

import app.opinion.Opinion;
import app.opinion.OpinionItemBinder;
import app.opinion.OpinionItemHolder;
import pelridor.settings.FlowBlockListener;

public class IssueCallbackAdapter implements OpinionItemBinder.Callback {
    public final FlowBlockListener callbacks;
    public final OpinionItemHolder listener;
    public final Opinion issue;

    public IssueCallbackAdapter(OpinionHolder holder, FlowBlockListener callbacks, OpinionItemHolder listener, Opinion issue) {
        this.callbacks = callbacks;
        this.listener = listener;
        this.issue = issue;
    }

    @Override
    public void onOpinionSelected(Opinion collection) {
        callbacks.onCollectionSelected(collection);
    }

    @Override
    public void onChanged() {
        listener.update(issue);
    }
}
