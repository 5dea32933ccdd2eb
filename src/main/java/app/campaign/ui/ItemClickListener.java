/*
 * Forwards a click on an article to the FlowBlockListener as an article block action with a null
 * Article2. A null listener makes the click do nothing, and the OpinionHolder argument is not
 * stored.
 */
package app.campaign.ui;

import android.view.View;

import app.issue.page.Article;
import app.issue.page.Article2;
import pelridor.settings.FlowBlockListener;

public class ItemClickListener implements View.OnClickListener {
    public final FlowBlockListener callbacks;
    public final Article item;

    public ItemClickListener(OpinionHolder holder, FlowBlockListener callbacks, Article item) {
        this.callbacks = callbacks;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (callbacks != null){
            // The cast selects the onArticleBlockAction overload whose second parameter is
            // Article2.
            callbacks.onArticleBlockAction(item, (Article2) null);
        }
    }
}
