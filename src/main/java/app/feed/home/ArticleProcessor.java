/*
 * Single hook that inspects or changes one article in place.
 */
package app.feed.home;

import app.issue.page.Article;

public interface ArticleProcessor {
    void process(Article article);
}
