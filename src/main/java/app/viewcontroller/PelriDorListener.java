/*
 * Forwards the article flow view's callbacks to the host screen: back goes to the activity behind
 * root, and article and comment requests go to the NativePelriDor found under root by
 * ResourceIds2.webview.
 */
package app.viewcontroller;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;

import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.issue.page.Article;
import app.library.model.Comment;

/**
 * Events of the home tab's article flow view: back leaves the screen, and articles and comments
 * open through the native flow's article opener.
 */
public final class PelriDorListener extends ArticleHtmlWebViewRoot.Listener {

    public final NewsFeedController controller;
    public final View root;

    public PelriDorListener(NewsFeedController controller, View root) {
        this.controller = controller;
        this.root = root;
    }

    @Override
    public void onBack() {
        // The activity is looked up from the root view's context on each call; when none comes
        // back, back does nothing.
        Activity activity = ScreenNavigator.getActivityFromContext(root.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void openArticle(Article article) {
        // The flow view is looked up on each call rather than held, and if that id holds no
        // NativePelriDor the request is dropped without error.
        View flowView = root.findViewById(ResourceIds2.webview);
        if (flowView instanceof NativePelriDor) {
            NativePelriDor.openArticleRequest((NativePelriDor) flowView, article);
        }
    }

    @Override
    public void onComment(Article article, Comment comment) {
        View flowView = root.findViewById(ResourceIds2.webview);
        if (flowView instanceof NativePelriDor) {
            ((NativePelriDor) flowView).setArticleWithMode(article, comment);
        }
    }
}
