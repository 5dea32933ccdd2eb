/*
 * Click listener that stores an article and an action listener when built, and on each click
 * passes that article to onArticleLink with a null second argument.
 */
package app.campaign.ui;

import android.view.View;

import app.issue.page.Article;
import pelridor.settings.FlowBlockListener;

public final class ArticleShareClickListener implements View.OnClickListener {
    public final Article article;
    public final FlowBlockListener actions;

    public ArticleShareClickListener(ArticleHolder articleHolder, Article article, FlowBlockListener flowBlockListener) {
        this.article = article;
        this.actions = flowBlockListener;
    }

    @Override
    public final void onClick(View view) {
        actions.onArticleLink(article, (String)null);
    }
}
