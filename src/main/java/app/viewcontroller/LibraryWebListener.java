/*
 * Relays events from an article HTML web view to the library screen: a changed article resets the
 * search query, a refresh rebuilds the library views and sets the toolbar's visibility, hiding
 * resets the article view, and a selected article is shown there. The library controller and
 * search view given to the constructor are the only state, and every method except
 * onArticleChanged checks that the controller's article view exists before using it.
 */
package app.viewcontroller;

import android.view.View;
import android.widget.RelativeLayout;

import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;

import app.issue.page.Article;
import app.reader.article.ArticleView;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

public final class LibraryWebListener extends ArticleHtmlWebViewRoot.Listener {

    public final SearchView searchView;
    public final MyLibraryViewController libraryController;

    @Override
    public void onArticleChanged(Article article, boolean animated, boolean reload) {
        searchView.resetQuery();
    }

    @Override
    public void onRefresh() {
        // The options menu is only invalidated when the controller has an activity attached.
        AppCompatActivity activity = libraryController.getActivityAsBase();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }

        libraryController.refreshViews();
        RelativeLayout toolbar = libraryController.localStoreToolbar;
        Intrinsics.checkNotNullExpressionValue(toolbar, "controller.localStoreToolbar");
        ArticleView articleView = libraryController.articleView;
        // The store toolbar goes INVISIBLE, keeping its space, only while an article view exists
        // and is visible; in every other case it is shown.
        int toolbarVisibility = (articleView != null) && (articleView.getVisibility() == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE;
        toolbar.setVisibility(toolbarVisibility);
    }

    @Override
    public void onHide() {
        ArticleView articleView = libraryController.articleView;
        if (articleView != null) {
            articleView.reset();
        }
    }

    @Override
    public void onArticleSelected(Article article) {
        // A null article ends in a thrown exception after Intrinsics.checkNotNullParameter receives the name "article".
        if (article != null) {
            ArticleView articleView = libraryController.articleView;
            if (articleView != null) {
                articleView.setCurrentArticle(article);
            }

        } else {
            Intrinsics.checkNotNullParameter(null, "article");
            throw null;
        }
    }


    public LibraryWebListener(MyLibraryViewController libraryController, SearchView searchView) {
        super();
        this.libraryController = libraryController;
        this.searchView = searchView;
    }
}
