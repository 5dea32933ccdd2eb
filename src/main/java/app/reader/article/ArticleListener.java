package app.reader.article;

import android.view.View;

import app.issue.page.Article;
import app.opinion.Opinion;
import app.search.data.SearchQuery;

/**
 * Callback base with empty defaults, so subclasses override only the events they need; nothing
 * here needs calling from overrides.
 */
public class ArticleListener {

    public void onDismiss() {
    }

    public void onTextChanged(String text, String s) {

    }

    public void onPageSelected(String pageNumber, int position) {


    }

    public void onArticle(Article article) {
    }

    public void onArticleView(Article article, View fromView) {
    }

    public void onSource(Opinion source) {
    }

    public void onSearch(SearchQuery search) {

    }

    public void onShow() {

    }

    public void onArticleLoaded(Article article) {

    }

    public void onSearchResult(SearchQuery searchQuery) {
    }

    public void onHide() {

    }

    public void onArticleClosed(Article article) {
    }

    public void onResume() {

    }

    public void onArticleOpened(Article article) {

    }

    public void onArticleChanged(Article article) {

    }

    /** The article menu's listen row (DismissItemClickListener) under the name the menu's host answers: onShow. */
    public void onRefresh() {
        onShow();
    }

    /** The article menu's comments row (RemoveItemListener) under the name the menu's host answers: onArticleChanged. */
    public void onItemRemoved(Article article) {
        onArticleChanged(article);
    }

    /** The article menu's translate row (SelectItemListener) under the name the menu's host answers: onArticleView. */
    public void onItemSelected(Article article, View anchor) {
        onArticleView(article, anchor);
    }

    /** The article menu's edit row (DismissAndRemoveAction) under the name the menu's host answers: onArticle. */
    public void onArticleFocus(Article article) {
        onArticle(article);
    }

    public void onArticleMenuOpen(Article article) {
    }

    public void openSettings() {
    }

    public void onListen() {
    }

    public void onOpenTextView(Article article) {
    }

    public void onCommentsCountChanged(String articleId, Integer count) {
    }

    public void onPageSetUpdated() {
    }
}
