/*
 * Declares what an article reading view offers its presenter. It shows an ArticleTarget in a
 * chosen ArticleHtmlController view mode inside a parent group, and it loads pages. It also
 * handles search and query text, glossary and translation toggles, headings, and the current
 * article. Activity hooks for resume, release and results are included. isShowing and the
 * visibility accessors report what show and hide did, and a PDF controller and a web-view listener
 * can be attached.
 */
package app.reader.article;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;

import app.articlehtml.ArticleHtmlController;
import app.server.ThumbServer;
import app.issue.page.Article;
import app.issue.page.Page;
import app.library.model.Comment;
import app.opinion.Opinion;
import app.search.data.SearchQuery;

import java.util.List;

import app.pdf.PdfDocumentController;

public interface ArticleView {

    void setPdfController(PdfDocumentController pdfController);

    void show(ArticleHtmlController.ViewMode mode, final ViewGroup parent, final ArticleTarget source);

    void hide();

    /**
     * The outcome of loading is reported through the returned RxJava Completable, completing or
     * erroring, rather than by this method returning.
     */
    io.reactivex.Completable loadItems(List<Page> items);

    void reset();

    void setHeading(String text);

    boolean isShowing();

    void close();

    void setQuery(String query);

    void setLoading(boolean loading);

    void setEnabled(boolean enabled);

    void setToggles(boolean glossaryOff, boolean translationOff);

    void search(SearchQuery search);

    void setSource(Opinion opinion);

    void setListener(ArticleHtmlWebViewRoot.Listener listener);

    void setTitleAndSubtitle(String title, String titlebookmark);

    void setMyLibraryClickFinish(boolean myLibraryClickFinish);

    void setTop(int top);

    Article getArticle();

    void setVisibility(int visibility);

    int getVisibility();

    void showArticle(Article article, View fromView);

    void setCurrentArticle(Article article);

    ThumbServer getImageServer();

    void setArticle(Article article);

    void setArticleWithMode(Article article, Comment comment);

    void onResume();

    void release();

    void runSearch(SearchQuery search);

    void refreshView();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    ArticleHtmlController.ViewMode getMode();
}
