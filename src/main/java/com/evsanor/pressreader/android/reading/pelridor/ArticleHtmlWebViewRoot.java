package com.evsanor.pressreader.android.reading.pelridor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.articlehtml.ArticleHtmlController;
import app.issue.page.Article;
import app.library.model.Comment;

/**
 * Root of the web-rendered article flow: holds the toolbar row, the controller that drives the
 * page script, and the tooltip areas the script last reported.
 */
public class ArticleHtmlWebViewRoot extends FrameLayout {

    /**
     * Null until a flow is loaded into the web view.
     */
    public ArticleHtmlController controller;

    public ArticleHtmlController.TooltipRects pelriDorRects = new ArticleHtmlController.TooltipRects();

    public final FrameLayout toolBar;

    public ArticleHtmlWebViewRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolBar = new FrameLayout(context);
        addView(toolBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getToolBar() {
        return toolBar;
    }

    public ArticleHtmlController getArticleController() {
        return controller;
    }

    /**
     * Events of an article flow view. Every callback does nothing here; hosts override the ones
     * they handle.
     */
    public abstract static class Listener {

        public void onTitleBar(String titleBar, boolean fromUucp) {
        }

        public void onModeChanged(ArticleHtmlController.ViewMode mode) {
        }

        public void onBack() {
        }

        public void openArticle(Article article) {
        }

        public void onComment(Article article, Comment comment) {
        }

        public void onArticleChanged(Article article, boolean animated, boolean reload) {
        }

        public void onRefresh() {
        }

        public void onHide() {
        }

        public void onArticleSelected(Article article) {
        }
    }
}
