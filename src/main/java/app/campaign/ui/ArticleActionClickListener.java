/*
 * Click listener that stores an article and an action listener when built, and on each click hands
 * that article to the listener's onArticleLongClick callback.
 */
package app.campaign.ui;

import android.view.View;

import app.issue.page.Article;
import pelridor.settings.FlowBlockListener;

public final class ArticleActionClickListener implements View.OnClickListener {
    public final Article article;
    public final FlowBlockListener actions;

    public ArticleActionClickListener(ArticleHolder articleHolder, Article article, FlowBlockListener flowBlockListener) {
        this.article = article;
        this.actions = flowBlockListener;
    }

    @Override
    public final void onClick(View view) {
        actions.onArticleLongClick(article);
    }
}
