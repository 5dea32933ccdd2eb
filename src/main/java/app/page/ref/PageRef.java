/*
 * Pairs an ArticleInfo with an integer index; both fields are mutable.
 */
package app.page.ref;

import app.page.reader.ArticleInfo;

public class PageRef {
    public ArticleInfo article;
    public int index;

    public PageRef(ArticleInfo article, int index) {
        this.article = article;
        this.index = index;
    }
}
