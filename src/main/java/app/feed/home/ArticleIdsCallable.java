/*
 * Wraps loading of a language feed's article list as a Callable, so Single.fromCallable can run
 * articleIds.load().
 */
package app.feed.home;

import app.issue.page.Article;

import java.util.List;
import java.util.concurrent.Callable;

public class ArticleIdsCallable implements Callable<List<Article>> {

    public final LanguageArticleFeed feed;

    public ArticleIdsCallable(LanguageArticleFeed feed) {
        this.feed = feed;
    }

    @Override
    public List<Article> call() throws Exception {
        return feed.articleIds.load();
    }
}
