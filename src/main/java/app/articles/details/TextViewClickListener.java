/*
 * Row action that closes the popup, then passes the article to the listener's onArticleOpened for
 * text view; the popup's listener must already be set.
 */
package app.articles.details;

import android.view.View;

import app.issue.page.Article;
import app.feed.menu.PopupMenuItem;

public class TextViewClickListener implements PopupMenuItem.RowClickListener {

    public final ContextPopup menu;
    public final Article article;

    public TextViewClickListener(ContextPopup menu, Article article) {
        this.menu = menu;
        this.article = article;
    }

    @Override
    public void onClick(View view, PopupMenuItem item, int action) {
        menu.dismiss();
        menu.listener.onArticleOpened(article);
    }
}
