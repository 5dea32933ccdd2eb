/*
 * Click handler that builds a profile SearchQuery from the article source's channelId and passes
 * it to the article view listener's onSearch. Both the view and the article are fixed at
 * construction.
 */
package app.articles.details;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.SimpleArticleView;

import app.issue.page.Article;
import app.search.data.SearchQuery;

/**
 * Opens the search for the article's channel.
 */

public class ChannelClickListener implements View.OnClickListener {

    public final SimpleArticleView articleView;
    public final Article article;

    public ChannelClickListener(SimpleArticleView v, Article article) {
        this.articleView = v;
        this.article = article;
    }

    @Override
    public void onClick(final View v) {
        SearchQuery result = SearchQuery.forProfile(this.article.source.channelId);
        this.articleView.listener.onSearch(result);
    }
}
