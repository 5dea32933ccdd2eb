package com.evsanor.pressreader.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.List;

import app.article.util.ArticleUtils;
import app.article.util.UserPreferences;
import app.articles.details.ArticleMenuController;
import app.catalog.Publication;
import app.core.DrawerSlideListener;
import app.core.PageRenderTask;
import app.core.SearchTextWatcher;
import app.core.SleepTimerActivity;
import app.core.article.navigation.NavigationItems;
import app.di.providers.PressApp;
import app.events.DownloadEvent;
import app.events.EventBus;
import app.feed.net.FavoriteService;
import app.issue.page.Article;
import app.issue.page.IssueFinder;
import app.issue.page.MediaPage;
import app.issue.page.Page;
import app.issue.page.PageZone;
import app.library.item.LibraryItem;
import app.newspaper.render.DeferredClickRunnable;
import app.pdf.PdfDocumentController;
import app.reader.article.ArticleListener;
import app.reader.article.ArticlePresenter;
import app.reader.article.ArticleScreenBuilder;
import app.reader.article.ArticleView;
import app.reader.client.core.PublicationsHubController;
import app.transition.ActivityResultHandler;
import app.view.state.ViewState;
import ep.odyssey.PdfDocument;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The issue reader. It opens the library item named by the "issue_id" extra and shows its pages:
 * single pages, or spreads in landscape on larger screens and after the toolbar's page mode button.
 * A tap on a page shows or hides the toolbar (title with the page position, search field, page mode
 * and page slider buttons); the page slider at the bottom opens the page picked in it. A long press
 * on an article shows the article's menu, the more button the page menu; the listen buttons open the
 * radio over the pages; a swipe from the left edge opens the side panel.
 */
public class NewspaperView extends SleepTimerActivity implements ActivityResultHandler {

    public LibraryItem issue;
    public UserPreferences settings;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public View windowContainer;
    public ViewSwitcher renderSwitcher;
    public BaseRenderView renderView;
    public PdfDocumentController pdfController;
    public PageSliderView pageSlider;
    public View toolbar;
    public TextView titleView;
    public EditText searchText;
    /**
     * The open article, if any; the reader itself opens none.
     */
    public View articleView;
    /**
     * The article list that runs a search picked from the search history; null while none is open.
     */
    public ArticleView searchArticleView;
    public ProgressDialog progressDialog;
    /**
     * The largest overlay rectangle on the visible pages, found for the highlight tip.
     */
    public RectF visibleRect;
    /**
     * When set, the next single tap on a page is swallowed instead of toggling the toolbar.
     */
    public boolean skipNextTouch;
    public boolean toolbarsVisible = true;
    /**
     * Holds the screens the reader opens over its pages (the radio), as ScreenNavigator finds them
     * through the reader as their navigation host.
     */
    public Router router;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = PressApp.instance.getUserSettings();
        issue = PressApp.instance.getMyLibraryCatalog().findIssue(getIntent().getStringExtra("issue_id"));
        // An item that is no longer in the library cannot be shown.
        if (issue == null) {
            finish();
            return;
        }
        setContentView(R.layout.newspaper_view);
        windowContainer = findViewById(R.id.newspaperview_window);
        renderSwitcher = (ViewSwitcher) findViewById(R.id.newspaper_view_switcher);
        toolbar = findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.title);
        searchText = (EditText) toolbar.findViewById(R.id.search_src_text);
        pageSlider = (PageSliderView) findViewById(R.id.page_slider);
        router = Conductor.attachRouter(this, (ViewGroup) windowContainer, savedInstanceState);
        // The side panel is the left drawer, opened by a swipe from the edge.
        NewspaperViewNavigationPanel panel = (NewspaperViewNavigationPanel) findViewById(R.id.navigation_panel);
        panel.setItem(issue);
        panel.setTitle(issue.title);
        Publication title = issue.getNewspaper();
        panel.setIsFavorite(title != null && title.favorite);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerSlideListener(this, new ViewState(panel, false)));

        RenderViewListener listener = new RenderViewListener(this);
        for (int i = 0; i < renderSwitcher.getChildCount(); i++) {
            ((NewspaperRenderView) renderSwitcher.getChildAt(i)).getCurrent().setListener(listener);
        }
        // Spreads are shown in landscape on larger screens, single pages otherwise.
        renderSwitcher.setDisplayedChild(ArticleUtils.isNormalOrLarger()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0);
        pageSlider.listener = new PublicationsHubController(listener);

        toolbar.findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        toolbar.findViewById(R.id.icPageSlider).setOnClickListener(v -> pageSlider.setExpanded(pageSlider.getVisibility() != View.VISIBLE));
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        ((PageViewToolbar) toolbar).setDoublePage(renderSwitcher.getDisplayedChild() == 1);
        // The toolbar's and side panel's buttons post navigation events: the page mode button switches
        // between single pages and spreads, the page slider buttons show or hide the slider, the listen
        // buttons open the radio and the favourite button follows the title.
        disposables.add(EventBus.instance.observe(NavigationItems.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> onNavigation(this, item)));

        // Pages that finish downloading are shown as they arrive.
        disposables.add(DownloadEvent.observe()
                .filter(event -> issue.equals(event.documentState))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> new PageRenderTask(this, event).run()));

        restoreRenderState(this);
    }

    @Override
    public Router getRouter() {
        return router;
    }

    @Override
    public Router getBackRouter() {
        return router;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        if (pdfController != null) {
            pdfController.release();
        }
        super.onDestroy();
    }

    /**
     * The reader is the screen that lets the display sleep after the idle time the user set.
     */
    @Override
    public boolean isSleepSupported() {
        return true;
    }

    public BaseRenderView getCurrentRenderView() {
        return renderView;
    }

    public boolean isSingleTapZoomEnabled() {
        return settings.singleTapZoom;
    }

    /**
     * Overlays show while the toolbars do.
     */
    @Override
    public app.article.util.AccountState.Toggle getOverlayState() {
        return new app.article.util.AccountState.Toggle(toolbarsVisible);
    }

    public void setToolbarsVisible(boolean visible) {
        toolbarsVisible = visible;
        refreshToolbars(this);
    }

    /**
     * The side panel's width on larger screens; phones show no side panel beside the pages.
     */
    public static int getNavigationPanelWidth() {
        return ArticleUtils.isNormalOrLarger() ? ArticleUtils.scaleToDensity(320) : 0;
    }

    /**
     * Shows the issue's current page in the displayed render view. Without a page layout yet, the
     * layout is read first; if it is not downloaded, a later download event calls this again.
     */
    public static void restoreRenderState(final NewspaperView view) {
        if (view.issue.articleIdList == null) {
            view.disposables.add(view.issue.loadPagesAsync(false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(layout -> restoreRenderState(view), error -> {
                        // No layout yet: the download events bring it.
                    }));
            return;
        }
        List<Page> pages = view.issue.articleIdList.getPages();
        if (pages.isEmpty()) {
            return;
        }
        if (view.pdfController == null && PdfDocument.isPDFSupported()) {
            view.pdfController = new PdfDocumentController(view.issue, true);
        }
        NewspaperRenderView current = (NewspaperRenderView) view.renderSwitcher.getCurrentView();
        current.setPdfDocumentController(view.pdfController);
        view.renderView = current.getCurrent();
        view.renderView.setController(view.pdfController);
        view.renderView.setPdf(view.pdfController != null);
        // The page boxes are made for the page kind just set (PDF or image tiles).
        view.renderView.updateLayout();
        view.renderView.setRightToLeftOrientation(view.issue.rightToLeft);
        Page page = view.issue.articleIdList.getPage(view.issue.currentPage);
        view.renderView.setCurrentPage(page != null ? page : pages.get(0), true);
        view.pageSlider.bindData(view.issue);
        refreshToolbars(view);
    }

    /**
     * Opens the page with the given 1-based number; a number the issue lacks is ignored.
     */
    public static void openPage(NewspaperView view, int pageNumber) {
        if (view.renderView == null || view.issue.articleIdList == null) {
            return;
        }
        Page page = view.issue.articleIdList.getPage(pageNumber);
        if (page != null) {
            view.renderView.setCurrentPage(page, false);
        }
    }

    /**
     * Opens the radio over the pages, for the article or, with none, at the issue's current page, as
     * the article menu's listen row opens it.
     */
    static void openRadio(NewspaperView view, Article article) {
        ArticleMenuController menu = new ArticleMenuController(view);
        menu.currentIssue = view.issue;
        menu.service = PressApp.instance.getServiceManager().getServiceOrDefault(view.issue.serviceId);
        menu.openArticleOrIssue(article);
    }

    /** An article menu listener whose listen row opens the radio (openRadio). */
    static ArticleListener listenerOpeningTheRadio(NewspaperView view, Article article) {
        return new ArticleListener() {
            @Override
            public void onShow() {
                openRadio(view, article);
            }
        };
    }

    public static void onNavigation(NewspaperView view, NavigationItems item) {
        if (item.action == NavigationItems.Action.PageMode) {
            boolean spreads = view.renderSwitcher.getDisplayedChild() == 0;
            view.renderSwitcher.setDisplayedChild(spreads ? 1 : 0);
            ((PageViewToolbar) view.toolbar).setDoublePage(spreads);
            restoreRenderState(view);
        } else if (item.action == NavigationItems.Action.PageSlider) {
            view.pageSlider.setExpanded(view.pageSlider.getVisibility() != View.VISIBLE);
        } else if (item.action == NavigationItems.Action.Radio) {
            openRadio(view, null);
        } else if (item.action == NavigationItems.Action.More) {
            // The page menu, at the tapped button; its listen row opens the radio as the listen buttons do.
            ArticleScreenBuilder builder = new ArticleScreenBuilder(view);
            builder.publication = view.issue;
            builder.listener = listenerOpeningTheRadio(view, null);
            ArticlePresenter menu = builder.create();
            menu.attachView(item.view != null ? item.view : ((NewspaperViewNavigationPanel) view.findViewById(R.id.navigation_panel)).getMoreView());
            menu.showPage(0, 0, null, view.issue.currentPage);
        } else if (item.action == NavigationItems.Action.Favorites) {
            // The issue's title is followed or no longer followed, as its details screen does it.
            Publication title = view.issue.getNewspaper();
            boolean favorite = title == null || !title.favorite;
            view.disposables.add(new FavoriteService().setFavorite(PressApp.instance.getServiceManager().getServiceOrDefault(view.issue.serviceId), view.issue.getId(), favorite)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> ((NewspaperViewNavigationPanel) view.findViewById(R.id.navigation_panel)).setIsFavorite(favorite), Throwable::printStackTrace));
        }
    }

    public static void showToolbars(NewspaperView view) {
        view.setToolbarsVisible(true);
    }

    /**
     * Shows or hides the toolbar and writes the title with the page position ("3 of 24").
     */
    public static void refreshToolbars(NewspaperView view) {
        view.toolbar.setVisibility(view.toolbarsVisible ? View.VISIBLE : View.GONE);
        String title = view.issue.title != null ? view.issue.title : "";
        if (view.issue.pageCount > 0) {
            title += " \u00b7 " + view.getString(R.string.title_page, view.issue.currentPage, view.issue.pageCount);
        }
        view.titleView.setText(title);
    }

    /**
     * Gives the search field's text to the render views, which highlight it on the pages.
     */
    public static void refreshSearchText(NewspaperView view) {
        String text = view.searchText.getText().toString().trim();
        for (int i = 0; i < view.renderSwitcher.getChildCount(); i++) {
            BaseRenderView renderView = ((NewspaperRenderView) view.renderSwitcher.getChildAt(i)).getCurrent();
            renderView.setSearchText(TextUtils.isEmpty(text) ? null : text);
            renderView.invalidate();
        }
    }

    /**
     * Follows a tapped link on a page: a page link opens that page, an article link the page of
     * the linked article, and a media link its web or video address.
     */
    public static void handleLink(NewspaperView view, Object data) {
        if (data instanceof PageZone) {
            openPage(view, ((PageZone) data).number);
        } else if (data instanceof IssueFinder) {
            Article article = ((IssueFinder) data).getIssue();
            if (article != null && article.page != null) {
                openPage(view, article.page.number);
            }
        } else if (data instanceof MediaPage) {
            MediaPage media = (MediaPage) data;
            String url = media.webViewUrl != null ? media.webViewUrl : media.videoUrl;
            if (url != null) {
                view.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }

    /**
     * What the render views tell the reader.
     */
    public interface RenderListener extends BaseRenderView.RenderViewListener {
        void onPageChanged(Page page);
    }

    public static class RenderViewListener implements RenderListener {
        public final NewspaperView newspaperView;

        public RenderViewListener(NewspaperView newspaperView) {
            this.newspaperView = newspaperView;
        }

        @Override
        public void onPageChanged(Page page) {
            newspaperView.issue.currentPage = page.number;
            refreshToolbars(newspaperView);
        }

        @Override
        public void onViewportChanged() {
        }

        @Override
        public void onPageChangeStarted() {
        }

        /**
         * A long press on an article shows its menu at the touch point, built for the issue.
         */
        @Override
        public void onArticleTap(Article article, PointF point, int pageNumber) {
            if (article != null) {
                ArticleScreenBuilder builder = new ArticleScreenBuilder(newspaperView);
                builder.publication = newspaperView.issue;
                builder.listener = listenerOpeningTheRadio(newspaperView, article);
                builder.create().openArticleAt(article, null, (int) point.x, (int) point.y, null, pageNumber);
            }
        }

        @Override
        public void onCommentBubbleTap(Article article) {
        }

        /**
         * The link is followed after the tap, unless a key is held down by then.
         */
        @Override
        public void onItemTap(Object item) {
            BaseRenderView renderView = newspaperView.renderView;
            if (renderView != null) {
                renderView.post(new DeferredClickRunnable(renderView, item));
            }
        }

        /**
         * A tap closes an open page slider; otherwise it shows or hides the toolbar.
         */
        @Override
        public void onSingleTap(Page page) {
            if (newspaperView.pageSlider.getVisibility() == View.VISIBLE) {
                newspaperView.pageSlider.setExpanded(false);
            } else if (newspaperView.skipNextTouch) {
                newspaperView.skipNextTouch = false;
            } else {
                newspaperView.setToolbarsVisible(!newspaperView.toolbarsVisible);
            }
        }
    }
}
