/*
 * Wraps a parsed Article with its token, its optional FeedSection header and its optional
 * UserInteractions, reporting view type 2.
 */
package seltanix.blocks;

import app.issue.page.Article;
import app.library.model.FeedSection;
import app.library.model.UserInteractions;

public class ArticleBlock implements FlowBlock {
    public Article article;
    public String token;

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getItemId() {
        // The item id is the hash of the article's id string, so two blocks for the same article
        // share an id. article and its id must be non-null.
        return article.getId().hashCode();
    }

    /**
     * layout defaults to 1; count, index, isRead and isLocked are left for callers to set.
     */
    public int layout = 0x0000_0001;
    public int count;
    public int index;
    public UserInteractions socialInfo;
    public FeedSection section;
    public boolean isRead;
    public boolean isLocked;

    public ArticleBlock(Article article) {
        this.article = article;
    }

    public ArticleBlock(Article article, UserInteractions si, FeedSection fs, String token) {
        this.article = article;
        section = fs;
        this.token = token;
        socialInfo = si;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
