package com.evsanor.pressreader.android.reading.seltanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.seltanix.flows.CategoryView;
import com.evsanor.pressreader.android.reading.seltanix.flows.DataProviderView;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.pressreader.android.reading.seltanix.flows.IssueTextView;
import com.evsanor.pressreader.android.reading.seltanix.flows.OpinionView;
import com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView;
import com.evsanor.pressreader.android.reading.seltanix.flows.SearchResultsView;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.google.gson.JsonElement;

import app.articlehtml.ArticleHtmlController.ViewMode;
import app.articles.details.ArticleMenuController;
import app.article.util.ArticleUtils;
import app.collections.adapter.ArticleFeedAdapter;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.feed.home.ArticleSource;
import app.feed.home.BookmarksFeed;
import app.feed.home.EmptySource;
import app.feed.home.LanguageArticleFeed;
import app.feed.home.OpinionFeed;
import app.feed.home.ProfileFeed;
import app.feed.net.ArticleFeedApi;
import app.issue.page.Article;
import app.issue.page.Article2;
import app.issue.page.Page;
import app.library.model.Comment;
import app.library.model.FeedSection;
import app.library.model.IssuePages;
import app.notify.ServiceRegistry;
import app.opinion.Opinion;
import app.pdf.PdfDocumentController;
import app.reader.article.ArticleTarget;
import app.reader.article.ArticleView;
import app.reading.view.PageSizeCalculator;
import app.search.data.SearchQuery;
import app.server.ThumbServer;
import pelridor.settings.FlowBlockListener;
import seltanix.blocks.FlowBlock;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Hosts the native article flows. It builds the flow view that fits the view mode it is set up
 * with (home feed, bookmarks, category, search results, opinion, profile, issue text or a plain
 * data provider list), stacks flows opened from inside a flow on top of it, and routes the flows'
 * item callbacks to the article menu, the article opener and the reader.
 */
public class NativePelriDor extends FrameLayout
        implements ArticleView, FlowBlockListener, ArticleMenuController.ArticleMenuHost {

    public final ArticleMenuController articleMenu;
    public final ArticleOpener articleOpener = new ArticleOpener();
    public final ArticleReader articleReader = new ArticleReader();
    public final Filters filters = new Filters();

    /**
     * The flows shown, the one set up first at index 0; the last one is on screen.
     */
    public final List<FlowBlockListView> flows = new ArrayList<>();

    public ViewMode mode = ViewMode.None;
    public ArticleTarget target;
    public ArticleHtmlWebViewRoot.Listener listener;
    public PdfDocumentController pdfController;
    public final PageSizeCalculator pageSizeCalculator;
    public Article currentArticle;
    public Opinion source;
    public String query;
    public String heading;
    public boolean loading;
    public boolean glossaryOff;
    public boolean translationOff;
    public boolean myLibraryClickFinish;
    public List<Page> pages;

    public NativePelriDor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pageSizeCalculator = new PageSizeCalculator(context, 0, 0);
        this.articleMenu = new ArticleMenuController(context);
        this.articleMenu.host = this;
    }

    // ---- the flow on screen

    public FlowBlockListView getFlowView() {
        return flows.isEmpty() ? null : flows.get(flows.size() - 1);
    }

    public ArticleFeedAdapter getAdapter() {
        FlowBlockListView flowView = getFlowView();
        return flowView == null ? null : flowView.adapter;
    }

    public static Service getService() {
        return ServiceRegistry.getDefaultService();
    }

    /**
     * Builds the flow view for a mode. TopNews is the home feed; modes without a view of their
     * own get a plain data provider list.
     */
    public FlowBlockListView createFlowView(ViewMode mode) {
        switch (mode) {
            case TopNews:
                return new HomeFeedView(this, this, pdfController, pageSizeCalculator);
            case Bookmarks:
                return new BookmarksView(this, this, pdfController, pageSizeCalculator);
            case Category:
                return new CategoryView(this, this, pdfController, pageSizeCalculator);
            case Search:
                return new SearchResultsView(this, this, pdfController, pageSizeCalculator);
            case Opinion:
                return new OpinionView(this, this, pdfController, pageSizeCalculator);
            case Profile:
                return new ProfileView(this, this, pdfController, pageSizeCalculator);
            case PelriDor:
                return new IssueTextView(this, this, pdfController, pageSizeCalculator);
            default:
                return new DataProviderView(this, mode, this, pdfController, pageSizeCalculator, false);
        }
    }

    /**
     * Shows a new flow for the mode on top of the current one and fills it from the source.
     * The home feed builds its own source, so it takes none.
     */
    public FlowBlockListView pushFlow(ViewMode mode, ArticleSource source) {
        FlowBlockListView flowView = createFlowView(mode);
        flows.add(flowView);
        addView(flowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (flowView instanceof HomeFeedView) {
            ((HomeFeedView) flowView).showTranslated(null);
        } else {
            setSource(flowView, source);
        }
        if (listener != null) {
            listener.onModeChanged(mode);
        }
        return flowView;
    }

    public void setSource(FlowBlockListView flowView, ArticleSource source) {
        flowView.adapter = new ArticleFeedAdapter(source, this, pdfController, pageSizeCalculator, flowView.getMode(), true, null);
        flowView.recyclerView.setAdapter(flowView.adapter);
    }

    /**
     * The source the flow of the set-up mode starts with, from the target it was shown for.
     */
    public ArticleSource createSource(ViewMode mode) {
        Service service = getService();
        switch (mode) {
            case Bookmarks:
                return new BookmarksFeed(service);
            case PelriDor:
                if (target != null && target.source != null && target.source.articleIdList != null) {
                    return new LanguageArticleFeed(service, target.source.articleIdList);
                }
                return new EmptySource(service);
            case Opinion:
                return source != null ? new OpinionFeed(source, service) : new EmptySource(service);
            default:
                return new EmptySource(service);
        }
    }

    public void releaseFlows() {
        for (FlowBlockListView flowView : flows) {
            flowView.release();
            removeView(flowView);
        }
        flows.clear();
    }

    /**
     * Replaces every flow with the one for the mode; the target carries the issue or the
     * article to start at.
     */
    public void setup(ViewMode mode, ViewGroup parent, ArticleTarget target) {
        this.mode = mode;
        this.target = target;
        releaseFlows();
        FlowBlockListView flowView = pushFlow(mode, mode == ViewMode.TopNews ? null : createSource(mode));
        if (flowView instanceof IssueTextView && target != null && target.source != null) {
            flowView.viewModel = target.source;
        }
    }

    /**
     * Fills the flow with the articles similar to the given one.
     */
    public void loadArticle(final Article article) {
        this.currentArticle = article;
        FlowBlockListView flowView = getFlowView();
        if (flowView == null) {
            return;
        }
        setSource(flowView, new ArticleSource(getService()) {
            boolean loaded;

            @Override
            public Observable<List<FlowBlock>> fetchItems() {
                return mapToItems(ArticleFeedApi.similarArticles(service, 0, 20, article.id)
                        .map(json -> json.getAsJsonObject().getAsJsonArray("items")))
                        .doOnSuccess(items -> loaded = true)
                        .toObservable();
            }

            @Override
            public String sourceType() {
                return "similar";
            }

            @Override
            public boolean isEndReached() {
                return loaded;
            }

            @Override
            public void resetToken() {
                loaded = false;
            }
        });
    }

    /**
     * Starts the flow on screen over. With reset the home feed is built anew for the set-up
     * mode; otherwise the current list reloads in place. Without a scroll flag the list keeps
     * its position.
     */
    public void reload(Boolean scrollToTop, boolean reset) {
        FlowBlockListView flowView = getFlowView();
        if (reset && flows.size() <= 1) {
            setup(mode, null, target);
        } else if (flowView != null && flowView.adapter != null) {
            flowView.adapter.reset();
        }
        flowView = getFlowView();
        if (flowView != null && Boolean.TRUE.equals(scrollToTop)) {
            flowView.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Loads the next page of the flow on screen, or starts it over with reset.
     */
    public static void reloadFlow(NativePelriDor flow, boolean scrollToTop, boolean reset) {
        ArticleFeedAdapter adapter = flow.getAdapter();
        if (adapter == null) {
            return;
        }
        if (reset) {
            flow.reload(scrollToTop, false);
        } else {
            adapter.loadMore();
        }
    }

    /**
     * Scrolls the flow on screen to the article when it holds it, and makes it the current one.
     */
    public static void focusArticle(NativePelriDor flow, Article article, boolean smooth) {
        flow.currentArticle = article;
        ArticleFeedAdapter adapter = flow.getAdapter();
        if (adapter == null || article == null) {
            return;
        }
        int position = adapter.indexOfArticle(article);
        if (position < 0) {
            return;
        }
        if (smooth) {
            flow.getFlowView().recyclerView.smoothScrollToPosition(position);
        } else {
            flow.getFlowView().recyclerView.scrollToPosition(position);
        }
        if (flow.listener != null) {
            flow.listener.onArticleSelected(article);
        }
    }

    public static void openArticleRequest(NativePelriDor flow, Article article) {
        ArticleOpener.Handler handler = flow.articleOpener.createHandler(article, null);
        flow.articleOpener.currentHandler = handler;
        handler.open(article, null);
    }

    /**
     * Busy while the article menu waits for a request behind its progress dialog.
     */
    public static boolean isBusy(NativePelriDor flow) {
        return flow.articleMenu.progressDialog != null;
    }

    public void performArticleAction(Article article) {
        articleMenu.showArticleMenu(article, 0, 0, this, true, false);
    }

    public void selectIssue(SearchQuery search) {
        articleMenu.openArticleOrIssue(search.article);
    }

    /**
     * Opens the opinion's articles in a flow on top of the current one.
     */
    public void handleNotification(Opinion action) {
        pushFlow(ViewMode.Opinion, new OpinionFeed(action, getService()));
    }

    // ---- ArticleView

    @Override
    public void setPdfController(PdfDocumentController pdfController) {
        this.pdfController = pdfController;
    }

    @Override
    public void show(ViewMode mode, ViewGroup parent, ArticleTarget source) {
        setup(mode, parent, source);
        setVisibility(VISIBLE);
    }

    /**
     * Closes the flow opened on top of the first one.
     */
    @Override
    public void hide() {
        if (flows.size() > 1) {
            FlowBlockListView flowView = flows.remove(flows.size() - 1);
            flowView.release();
            removeView(flowView);
        }
        if (listener != null) {
            listener.onHide();
        }
    }

    @Override
    public Completable loadItems(List<Page> items) {
        return Completable.fromAction(() -> {
            this.pages = items;
            ArticleFeedAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.reset();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void reset() {
        reload(true, true);
    }

    @Override
    public void setHeading(String text) {
        this.heading = text;
        FlowBlockListView flowView = getFlowView();
        if (flowView != null) {
            flowView.setTitle(text);
        }
    }

    /**
     * True while a flow is open on top of the one set up.
     */
    @Override
    public boolean isShowing() {
        return flows.size() > 1;
    }

    @Override
    public void close() {
        releaseFlows();
        articleMenu.release();
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Reading time is counted only while the flow is loaded on an attached screen.
     */
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        FlowBlockListView flowView = getFlowView();
        if (flowView == null) {
            return;
        }
        if (loading) {
            flowView.loader.startPage();
        } else {
            flowView.loader.closePage();
        }
    }

    @Override
    public void setToggles(boolean glossaryOff, boolean translationOff) {
        this.glossaryOff = glossaryOff;
        this.translationOff = translationOff;
    }

    @Override
    public void search(SearchQuery search) {
        runSearch(search);
    }

    @Override
    public void setSource(Opinion opinion) {
        this.source = opinion;
        FlowBlockListView flowView = getFlowView();
        if (flowView != null && flowView.getMode() == ViewMode.Opinion) {
            setSource(flowView, new OpinionFeed(opinion, getService()));
        }
    }

    @Override
    public void setListener(ArticleHtmlWebViewRoot.Listener listener) {
        this.listener = listener;
    }

    /**
     * In the profile flow the title is the profile id and the subtitle the bookmark collection.
     */
    @Override
    public void setTitleAndSubtitle(String title, String titlebookmark) {
        FlowBlockListView flowView = getFlowView();
        if (flowView instanceof ProfileView) {
            setSource(flowView, new ProfileFeed(getService(), title, titlebookmark));
        }
    }

    @Override
    public void setMyLibraryClickFinish(boolean myLibraryClickFinish) {
        this.myLibraryClickFinish = myLibraryClickFinish;
    }

    @Override
    public Article getArticle() {
        return currentArticle;
    }

    @Override
    public void showArticle(Article article, View fromView) {
        ArticleOpener.Handler handler = articleOpener.createHandler(article, fromView);
        articleOpener.currentHandler = handler;
        handler.open(article, fromView);
    }

    @Override
    public void setCurrentArticle(Article article) {
        this.currentArticle = article;
    }

    @Override
    public ThumbServer getImageServer() {
        return null;
    }

    @Override
    public void setArticle(Article article) {
        focusArticle(this, article, false);
    }

    @Override
    public void setArticleWithMode(Article article, Comment comment) {
        articleOpener.createHandler(article, null).openComment(article, comment);
    }

    @Override
    public void onResume() {
        refreshView();
    }

    /**
     * The search box took the focus: a menu open over the flow on screen closes; the flows stay.
     */
    @Override
    public void release() {
        FlowBlockListView flowView = getFlowView();
        if (flowView != null && flowView.popupMenu != null) {
            flowView.popupMenu.dismiss();
        }
    }

    /**
     * Shows the search results in a flow on top of the current one.
     */
    @Override
    public void runSearch(SearchQuery search) {
        this.query = search.getQuery();
        FlowBlockListView flowView = pushFlow(ViewMode.Search, new EmptySource(getService()));
        flowView.getSearchView().setQuery(query, true);
    }

    @Override
    public void refreshView() {
        ArticleFeedAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A photo picked or taken for the profile cover is uploaded by the profile flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FlowBlockListView flowView = getFlowView();
        if (flowView instanceof ProfileView && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            ((ProfileView) flowView).uploadCover(data.getData());
        }
    }

    @Override
    public ViewMode getMode() {
        return mode;
    }

    // ---- FlowBlockListener

    @Override
    public void onUserClick(String id) {
        pushFlow(ViewMode.Profile, new ProfileFeed(getService(), id, null));
    }

    @Override
    public void onNewspaperOpen(NewspaperInfo newspaperInfo, boolean flag) {
        ArticleUtils.openNewspaper(ScreenNavigator.getActivityFromContext(getContext()), newspaperInfo);
    }

    @Override
    public void onFilterChanged(FeedSection feedSection) {
        filters.applyFilter(feedSection);
    }

    @Override
    public void onItemMenu(IssuePages issuePages, View view) {
    }

    @Override
    public void onArticleClick(Article article) {
        openArticleRequest(this, article);
    }

    @Override
    public void onArticleMenu(Article article, View view) {
        articleMenu.showArticleMenu(article, 0, 0, view, true, false);
    }

    @Override
    public void onArticleAction(Article article, Comment comment) {
        setArticleWithMode(article, comment);
    }

    @Override
    public void onArticleBlockAction(Article article, Article2 articleBlockInfo) {
        performArticleAction(article);
    }

    /**
     * The share button of an article card (its only caller, which passes no link): the article's
     * direct link goes to the share chooser.
     */
    @Override
    public void onArticleLink(Article article, String link) {
        ArticleUtils.shareArticle(ScreenNavigator.getActivityFromContext(getContext()), getService(), article);
    }

    @Override
    public void onCollectionSelected(Opinion opinion) {
        handleNotification(opinion);
    }

    @Override
    public void onTitleSelected(String title) {
        if (listener != null) {
            listener.onTitleBar(title, false);
        }
    }

    /**
     * Opens the profile's bookmark collections in a flow on top of the current one, starting at
     * the picked collection; the flow's toc button picks another. The title is the profile id.
     */
    @Override
    public void onCollectionsLoaded(String title, List<Collection> list, Collection collection) {
        BookmarksView flowView = (BookmarksView) createFlowView(ViewMode.Bookmarks);
        flows.add(flowView);
        addView(flowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flowView.setCollections(getService(), title, list, collection);
        if (listener != null) {
            listener.onModeChanged(ViewMode.Bookmarks);
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void onArticleLongClick(Article article) {
        articleMenu.showArticleMenu(article, 0, 0, this, true, false);
    }

    @Override
    public void onArticleLongClickView(Article article, View longClickedView) {
        articleMenu.showArticleMenu(article, 0, 0, longClickedView, true, false);
    }

    /**
     * Back closes a flow opened on top; from the first flow it goes to the host.
     */
    @Override
    public void onBack() {
        if (isShowing()) {
            hide();
        } else if (listener != null) {
            listener.onBack();
        }
    }

    @Override
    public void onSearch() {
        FlowBlockListView flowView = getFlowView();
        if (flowView != null) {
            flowView.getSearchView().setIconified(false);
        }
    }

    /**
     * Takes a new cover photo with the camera.
     */
    @Override
    public void onSettings() {
        Activity activity = ScreenNavigator.getActivityFromContext(getContext());
        if (activity != null) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
        }
    }

    /**
     * Picks a cover photo from the gallery.
     */
    @Override
    public void onDismiss() {
        Activity activity = ScreenNavigator.getActivityFromContext(getContext());
        if (activity != null) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
        }
    }

    @Override
    public void onMore() {
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView view, Article article) {
        this.currentArticle = article;
        if (listener != null) {
            listener.onArticleChanged(article, false, false);
        }
    }

    // ---- ArticleMenuHost

    @Override
    public void onPageSelected(String pageId, int pageNumber) {
    }

    @Override
    public void onIssueSelected(SearchQuery query) {
        selectIssue(query);
    }

    @Override
    public void onArticleSelected(Article article) {
        focusArticle(this, article, true);
    }

    @Override
    public void onArticleOpened(Article article) {
        articleReader.open(article);
    }

    @Override
    public void onArticleViewSelected(Article article, View view) {
        showArticle(article, view);
    }

    @Override
    public void onIssueOpened(SearchQuery query) {
        selectIssue(query);
    }

    @Override
    public void onToolAction(Opinion opinion) {
        handleNotification(opinion);
    }

    @Override
    public Object getCurrentPayload() {
        return currentArticle;
    }

    // ---- helpers the flows' callers reach through the host

    /**
     * Opens articles from the flow on screen in the article pager, with that flow's list as the
     * pager's source.
     */
    public class ArticleOpener {

        /**
         * The handler of the article opened last.
         */
        public Handler currentHandler;

        public Handler createHandler(Article article, View fromView) {
            return new Handler();
        }

        public class Handler {

            public void open(Article article, View fromView) {
                ArticleFeedAdapter adapter = getAdapter();
                PressApp.instance.getPageController().pushCustomPage(
                        ScreenNavigator.getRouterFromContext(getContext()), article, null,
                        adapter == null ? null : adapter.provider, pdfController, null, null);
            }

            /**
             * Opens the article the comment belongs to.
             */
            public void openComment(Article article, Comment comment) {
                open(article, null);
            }
        }
    }

    /**
     * Opens a single article for reading, outside the flow's list.
     */
    public class ArticleReader {

        public void open(Article article) {
            PressApp.instance.getPageController().pushArticleItem(
                    ScreenNavigator.getRouterFromContext(getContext()), article);
        }
    }

    /**
     * Opens the feed section picked in a flow (a tag or a section header) in its own screen.
     */
    public class Filters {

        public void applyFilter(FeedSection section) {
            PressApp.instance.getPageController().pushWithModel(
                    ScreenNavigator.getRouterFromContext(getContext()), section);
        }
    }
}
