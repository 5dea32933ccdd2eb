/*
 * Click listener that redirects a tap to the holder's featuredButton through callOnClick, so the
 * listener already set on that button does the work.
 */
package app.campaign.ui;

import android.view.View;

import app.issue.page.Article;
import pelridor.settings.FlowBlockListener;

public final class HolderFeaturedClickListener implements View.OnClickListener {
    public final ArticleHolder articleHolder;

    public HolderFeaturedClickListener(ArticleHolder articleHolder, Article article, FlowBlockListener flowBlockListener) {
        this.articleHolder = articleHolder;
    }

    @Override
    public final void onClick(View view) {
        articleHolder.featuredButton.callOnClick();
    }
}
