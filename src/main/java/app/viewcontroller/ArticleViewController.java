/*
 * Shows a single article in a dialog controller. onCreateView picks the article source, adds an
 * ArticlesView to the layout, wires a presenter that reaches the view's parts through suppliers,
 * and binds the article with its service, PDF controller and listener. Two subscription sets are
 * kept apart: disposables holds the work handed to bind and is cleared when the view is destroyed,
 * while retryDisposables holds the read timer started in onAttach and is cleared on detach.
 * Detaching also runs the optional close action, and activity results are passed on to the open
 * article menu.
 */
package app.viewcontroller;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.ArticlesView;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.R;
import app.reader.article.ArticlePresenter;
import app.articles.details.ArticleDetailsViewListenerImpl;
import app.articles.details.ArticleMenuController;
import app.feed.home.OnlineFeedDataProviderFactory;
import app.feed.home.TaggedDataProvider;
import app.feed.home.BookmarksSource;
import app.feed.home.ArticleSource;
import app.collections.adapter.ArticleFeedAdapter;
import app.articlehtml.ArticleHtmlController;
import app.notify.ServiceRegistry;
import app.issue.page.Article;
import app.page.reader.ArticleInfo;
import app.issue.page.Issue;
import app.library.item.LibraryItem;
import app.notify.log.Logger;
import app.analytics.tracking.CompositeTracker;
import app.analytics.tracking.Tracker;
import app.resource.download.TranslationLanguages;
import app.di.providers.PressApp;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableTimer;

public final class ArticleViewController extends BaseDialogController {

    public app.pdf.PdfDocumentController pdfController;
    /**
     * May be null; onCreateView then falls back to the online feed provider without changing this
     * field.
     */
    public ArticleSource source;
    public Article article;
    public Runnable onCloseAction;
    public ArticlesView articlesView;

    public ArticleDetailsViewListenerImpl presenter;

    public CompositeTracker analyticsTracker;
    public TranslationLanguages.Language listener;
    /**
     * Set by ReadCountTracker when the read timer fires; once true, onAttach no longer starts a
     * timer for this controller.
     */
    public boolean readCounted;
    public CompositeDisposable disposables = new CompositeDisposable();
    public CompositeDisposable retryDisposables = new CompositeDisposable();

    /**
     * Both other constructors chain here, so the tracker always comes from the application
     * instance.
     */
    public ArticleViewController() {
        analyticsTracker = PressApp.instance.analyticsTracker;
    }

    public ArticleViewController(Article article, ArticleInfo articleInfo) {
        this(article, articleInfo, null, null, null, null);
    }

    /**
     * Every argument after articleInfo may be null, as the two-argument constructor passes; source
     * and onCloseAction are null-checked before use, and pdfController and listener are handed to
     * bind as they are.
     */
    public ArticleViewController(Article article, ArticleInfo articleInfo, ArticleSource source,
                                 app.pdf.PdfDocumentController pdfController, TranslationLanguages.Language listener, Runnable onCloseAction) {
        this();

        this.article = article;
        this.source = source;
        this.pdfController = pdfController;
        this.listener = listener;
        this.onCloseAction = onCloseAction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LibraryItem libraryItem = null;
        View view = inflater.inflate(R.layout.viewcontroller_articleview, container, false);

        // A local copy is used so the fallback and the unwrapping below leave the field unchanged.
        ArticleSource source = this.source;
        if (source == null) {
            source = OnlineFeedDataProviderFactory.Companion.getProvider();
        }
        // The adapter is built before any TaggedDataProvider is unwrapped, so it keeps the tagged
        // wrapper.
        ArticleFeedAdapter adapter = new ArticleFeedAdapter(source, null, null, null,
            ArticleHtmlController.ViewMode.PelriDor);
        adapter.insertItems(0);
        // The wrapper is removed only to see whether the real source is a bookmarks collection.
        if (source instanceof TaggedDataProvider) {
            source = ((TaggedDataProvider) source).innerSource;
        }
        final Collection collection = !(source instanceof BookmarksSource) ? null : ((BookmarksSource) source).collection;
        String hashtag;
        // Example: a bookmarks source whose collection is named Travel and is not read-later gives
        // the hashtag Travel; a read-later collection, or any non-bookmarks source, gives null.
        if (collection == null || collection.isReadLater()) {
            hashtag = null;
        } else {
            hashtag = collection.name;
        }
        // A null article is logged and the controller popped, but the analytics call below still
        // runs with a null library item and the inflated view is still returned.
        if (this.article == null) {
            Object[] objArr = new Object[0];
            Logger.instance.error("ArticleDetailsViewController", "Trying to open null article", objArr);
            getRouter().popCurrentController();
        } else {
            ArticlesView articlesView2 = new ArticlesView(view.getContext(), null);
            this.articlesView = articlesView2;
            articlesView2.setIsOnlineFeed(true);
            ArticlesView articlesView3 = this.articlesView;
            if (articlesView3 != null) {
                articlesView3.setExplicitHashtag(hashtag);
            }
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.root_view);
            linearLayout.addView(this.articlesView);
            // The suppliers read articlesView's current view, tools block and page preview at call
            // time, so the presenter acts on whichever article view is showing at that moment
            // rather than the one present now.
            ArticleDetailsViewListenerImpl articlePresenter = new ArticleActionHandler(this, this, () -> articlesView.currentView, () -> articlesView.toolsBlock, this.source, () -> articlesView.pagePreview);
            this.presenter = articlePresenter;
            articlePresenter.setArticle(this.article);
            ArticlesView articlesView5 = this.articlesView;
            if (articlesView5 != null) {
                ArticlesView.ArticleSelectListener translationCallback = new ArticleSelectionListener(this);
                Article article4 = this.article;
                ServiceRegistry serviceRegistry = PressApp.instance.getServiceRegistry();
                Issue issue;
                LibraryItem item;
                String serviceName;
                // The service is the library item's, or the account in use when the article has no
                // issue or item.
                if (article4 != null && (issue = article4.issue) != null && (item = issue.getRecord()) != null) {
                    serviceName = item.serviceName;
                } else {
                    serviceName = null;
                }
                articlesView5.bind(adapter, translationCallback, article4, serviceRegistry.getServiceOrDefault(serviceName), this.pdfController,
                        ArticleHtmlController.ViewMode.TopNews, this.presenter, this.listener, this.disposables);
            }
        }
        // Runs once per created view, with the article's issue record, or null when the article,
        // its issue or its record is missing.
        Tracker tracker = analyticsTracker;
        Article article6 = this.article;
        if (article6 != null) {
            Issue issue = article6.issue;
            if (issue != null) {
                libraryItem = issue.getRecord();
            }
        }
        tracker.trackArticleView(libraryItem);
        return view;
    }

    @Override
    public void onAttach(View view) {
        // Only a read that has not yet been counted arms the timer, so reattaching after a timer
        // has once fired counts nothing more.
        if (!this.readCounted) {
            CompositeDisposable disposables = this.retryDisposables;
            TimeUnit timeUnit = TimeUnit.SECONDS;
            Scheduler scheduler = AndroidSchedulers.mainThread();
            ObjectHelper.requireNonNull(timeUnit, "unit is null");
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            // counts the article as read once it has stayed open for 20 seconds
            disposables.add(new CompletableTimer(20L, timeUnit, scheduler).subscribe(new ReadCountTracker(this)));
        }
    }

    @Override
    public void onDestroyView(View view) {
        this.disposables.clear();
        ArticleDetailsViewListenerImpl articleDetailsViewListener = this.presenter;
        if (articleDetailsViewListener != null) {
            articleDetailsViewListener.destroy();
        }
        ArticlesView articlesView2 = this.articlesView;
        if (articlesView2 != null) {
            ArticleDetailsView articleDetailsView = articlesView2.currentView;
            if (articleDetailsView != null) {
                // Only the article view showing at teardown has its section adapter finished.
                articleDetailsView.sectionAdapter.finish();
            }
        }
        super.onDestroyView(view);
    }

    @Override
    public void onDetach(View view) {
        // Clearing here cancels a read timer that has not fired yet, so an article closed within
        // twenty seconds is not counted.
        this.retryDisposables.clear();
        Runnable runnable = this.onCloseAction;
        if (runnable != null) {
            // The close action runs on every detach, not only the last, since nothing clears it
            // after use.
            runnable.run();
        }
    }

    /**
     * Results go to the presenter of the currently open article menu; with no presenter, no menu
     * controller or no open menu the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArticleDetailsViewListenerImpl articleDetailsViewListener = this.presenter;
        if (articleDetailsViewListener != null) {
            ArticleMenuController articleMenuController = articleDetailsViewListener.popupPresenter;
            if (articleMenuController != null) {
                ArticlePresenter articlePresenter = articleMenuController.currentMenu;
                if (articlePresenter != null) {
                    articlePresenter.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
