/*
 * Click listener that redirects a tap to the holder's commentButton through callOnClick, so the
 * listener already set on that button does the work.
 */
package app.campaign.ui;

import android.view.View;

import app.issue.page.Article;
import pelridor.settings.FlowBlockListener;

public final class HolderCommentClickListener implements View.OnClickListener {
    public final ArticleHolder articleHolder;

    public HolderCommentClickListener(ArticleHolder articleHolder, Article article, FlowBlockListener flowBlockListener) {
        this.articleHolder = articleHolder;
    }

    @Override
    public final void onClick(View view) {
        articleHolder.commentButton.callOnClick();
    }
}
