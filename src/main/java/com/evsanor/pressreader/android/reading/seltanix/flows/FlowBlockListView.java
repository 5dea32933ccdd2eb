/*
 * Builds a two-column article feed screen. The constructor inflates the flow layout plus a list
 * layout chosen by getFlowViewId, then wires the toolbar, search, bottom bar, popup menu and
 * translation banner. It also sets up a grid whose span for each item comes from the adapter. When
 * scrolling settles on a new visible range, the visible articles' seen and read fractions become a
 * fresh stats page on the reading timer, and article previews are sent. Choosing a translation and
 * tapping "show original" both change the provider's language and token, then rebuild the adapter
 * and return to the first visible position through runAfterScroll. The adapter field is never
 * assigned here, so a subclass must set it before the span lookup, scroll listener or translation
 * handlers run.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.content.res.Resources;
import app.util2.AppUtils;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.core.DrawableIds;
import app.core.LayoutRes;
import app.core.StringResourceIds;
import app.mobile.client.core.ViewIds;
import app.events.EventBus;
import analytics.AnalyticsSender;
import alsano.ReadingTimer;
import app.stats.reading.ArticleStats;
import app.stats.reading.ReportContext;
import app.issue.page.Article;
import app.core.article.navigation.NavigationItems;
import app.feed.net.ArticleFeedApi;
import app.library.item.LibraryItem;
import app.notify.log.Logger;
import app.resource.download.TranslationLanguages;
import app.di.providers.PressApp;
import app.articles.details.TranslationCallback;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;
import app.ui.dialogs.FontSizeSheet;
import i.a.a.a.d.a.pagelayout.ItemBase;
import pelridor.settings.FlowBlockListener;
import pelridor.settings.FlowBlockMenuClickListener;
import pelridor.settings.FontDialogClickListener;
import app.feed.home.ArticleSource;
import app.feed.home.TopNewsFeed;
import app.reading.view.ArticleFontSizeManagerKt;
import app.reading.view.PageSizeCalculator;
import app.reading.view.ParallaxScrollListener;
import app.collections.adapter.ArticleFeedAdapter;
import app.articlehtml.ArticleHtmlController.ViewMode;
import app.publications.flow.PagesPopupMenu;
import app.feed.decor.FeedGridDecoration;
import app.feed.menu.PopupMenuAdapter;
import app.feed.menu.PopupMenuItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import androidx.appcompat.widget.ListPopupWindow;

public abstract class FlowBlockListView extends CoordinatorLayout implements TranslationCallback {

    public final Toolbar toolbar;
    public PageSizeCalculator pageSource;
    public final TextView titleView;
    public final TextView positionView;
    public PagesPopupMenu popupMenu;
    public final View bottomBar;
    public View translationDisclaimer;
    /**
     * firstVisiblePosition and lastVisiblePosition hold the range reported by the last idle pass,
     * so an idle event with an unchanged range is ignored. Both start at 0.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public FlowBlockListener listener;
    /**
     * Holds the PdfDocumentController passed to the constructor, which subclasses hand on to the
     * adapters they create.
     */
    public app.pdf.PdfDocumentController eventBus;
    public GridLayoutManager gridLayoutManager;
    public ArticleFeedAdapter adapter;
    public ViewMode mode;
    /**
     * Each reported scroll range closes the running page, installs new ArticleStats and starts the
     * page again. release finishes the timer.
     */
    public final ReadingTimer loader;
    public RecyclerViewEx recyclerView;
    public final ImageView homeIcon;
    public final ImageView menuView;
    public SearchView searchView;
    /**
     * Holds the font-setting subscription made in the constructor and is cleared in release.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public LibraryItem viewModel;
    /**
     * Set by setNavigation. While true, closing the search view calls onBack.
     */
    public boolean backEnabled;

    public FlowBlockListView(NativePelriDor pelriDor, ViewMode mode, FlowBlockListener listener,
                             app.pdf.PdfDocumentController pdfDocumentController,
                             PageSizeCalculator pageSource) {
        super(pelriDor.getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Both layouts are inflated without attaching, and the list layout is inserted first among
        // the flow layout's children.
        ViewGroup articleFlowLayout = (ViewGroup) inflater.inflate(LayoutRes.article_flow, this, false);
        View listLayout = inflater.inflate(getFlowViewId(), this, false);
        articleFlowLayout.addView(listLayout, 0);
        addView(articleFlowLayout);

        final View addOpinionIcon = findViewById(ViewIds.add_opinion_icon);
        addOpinionIcon.setVisibility(mode.equals(ViewMode.Opinion) ? VISIBLE : GONE);
        // Reads the listener field at click time, so it sees the value assigned later in this
        // constructor.
        addOpinionIcon.setOnClickListener(v -> {
            this.listener.onMore();
        });
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        // Removes the toolbar's default insets and padding so its custom content starts at the
        // edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setPadding(0, 0, 0, 0);

        titleView = (TextView) toolbar.findViewById(ViewIds.toolbar_spinner);
        toolbar.findViewById(ViewIds.toolbar_text);
        positionView = (TextView) toolbar.findViewById(ViewIds.title_current_position);
        findViewById(ViewIds.toolbarBackgroundView);

        recyclerView = (RecyclerViewEx) findViewById(ViewIds.list);
        homeIcon = (ImageView) findViewById(ViewIds.homeIcon);
        menuView = (ImageView) findViewById(ViewIds.menu);
        searchView = (SearchView) findViewById(ViewIds.articleFlowSearchView);
        searchView.setPelriDorView(pelriDor);

        final ViewGroup searchTintParent = (ViewGroup) findViewById(ViewIds.searchTintParent);
        searchTintParent.addView(searchView.createOverlayView());

        searchView.setHint(getResources().getString(StringResourceIds.search_discover));

        // This and the back-arrow handler below use the constructor parameter, not the field.
        // Replacing the field later does not change where they deliver onBack.
        searchView.setListener(new SearchView.OnSearchClosedListener() {
            @Override
            public void onSearchClosed() {
                if (backEnabled) {
                    if (listener != null) {
                        listener.onBack();
                    }
                }
            }
        });
        bottomBar = findViewById(ViewIds.bottom);

        // Only PelriDor mode wires the bottom-bar buttons, which post navigation actions. Every
        // other mode hides the bottom bar.
        if (mode == ViewMode.PelriDor) {

            findViewById(ViewIds.toolbar_toc).setOnClickListener(v -> postNavigation(NavigationItems.Action.PageSlider));
            findViewById(ViewIds.tools_listen).setOnClickListener(v -> postNavigation(NavigationItems.Action.Radio));
            findViewById(ViewIds.tools_font).setOnClickListener(v -> {
                findViewById(ViewIds.toolbar_toc);
                // Any open popup is dismissed before the font sheet appears.
                if (popupMenu != null) {
                    popupMenu.dismiss();
                }
                new FontSizeSheet(getContext()).show();
            });
            findViewById(ViewIds.page_preview_2).setOnClickListener(v -> postNavigation(NavigationItems.Action.PageView));

        } else {
            bottomBar.setVisibility(GONE);
        }
        this.listener = listener;

        this.pageSource = pageSource;
        // Two spans per row. Predictive item animations are turned off for this grid.
        gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        // Span size is the item's getMode() inside the adapter's range and a full row (2)
        // otherwise. For example, an item whose mode is 1 takes half a row.
        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position > -1 && position < adapter.getItemCount()
                        ? adapter.items.get(position).getMode()
                        : 2;
            }
        };
        // Lets the grid reuse computed span indices instead of recomputing them from the start for
        // each lookup.
        lookup.setSpanIndexCacheEnabled(true);

        gridLayoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Stats are gathered only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        List<Article> articles = new ArrayList<>();
                        // The first fully visible item decides which article is reported as last
                        // displayed.
                        int scrollPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int first = gridLayoutManager.findFirstVisibleItemPosition();
                        int last = gridLayoutManager.findLastVisibleItemPosition();
                        // -1 means nothing is laid out, so there is nothing to report.
                        if (first == -1 || last == -1) {
                            return;
                        }

                        if (firstVisiblePosition == first && lastVisiblePosition == last) {
                            return;
                        }
                        // The range is stored before the loop, so a pass that throws still counts
                        // as reported.
                        firstVisiblePosition = first;
                        lastVisiblePosition = last;

                        ArticleStats articleStats = new ArticleStats();
                        // The token of the last item in the range that has one is the one kept.
                        String token = null;
                        final int containerHeight = FlowBlockListView.this.recyclerView.getHeight();
                        Article lastArticleDisplayed = null;
                        for (int pos = first; pos <= last; pos++) {
                            ItemBase item = adapter.getItem(pos);
                            if (item != null && item.source != null && item.source.getToken() != null) {
                                token = item.source.getToken();
                            }
                            if (item != null && item.source != null && item.source.getToken() != null) {
                                token = item.source.getToken();
                            }
                            // Only article blocks add stats. Other blocks can only supply a token.
                            final FlowBlock source = item.source;
                            if (source instanceof ArticleBlock) {
                                final ArticleBlock articleBlock = ((ArticleBlock) source);
                                final View view = gridLayoutManager.findViewByPosition(pos);
                                // percentSeen is the visible part of the view over the list
                                // height, not over the view's height. With a 1000px list and a
                                // 400px view: fully inside gives 0.4, top at -100 gives 300/1000 =
                                // 0.3, and top at 800 gives 200/1000 = 0.2.
                                int top = view.getTop();
                                int viewHeight = view.getHeight();
                                int visibleHeight = viewHeight;
                                float percentSeen = visibleHeight * 1f / containerHeight;
                                if (top < 0) {
                                    visibleHeight = viewHeight + top;
                                    percentSeen = visibleHeight * 1f / containerHeight;
                                } else if (top + viewHeight > containerHeight) {
                                    visibleHeight = containerHeight - top;
                                    percentSeen = visibleHeight * 1f / containerHeight;
                                }

                                float percentRead = 0;
                                Article article = articleBlock.article;
                                articles.add(article);
                                if (scrollPosition == pos) {
                                    lastArticleDisplayed = article;
                                }
                                // percentRead is the character offset where the description's last
                                // laid-out line ends, divided by the article's total text length,
                                // capped at 1. For example, 300 of 1200 characters gives 0.25.
                                TextView tv = (TextView) view.findViewById(ViewIds.description);
                                int p = 0;
                                if (tv != null) {
                                    Layout layout = tv.getLayout();
                                    if (layout != null) {
                                        int lastPos = layout.getLineEnd(layout.getLineCount() - 1) * 1;
                                        // Total length is summed from the paragraphs only while it
                                        // is 0, and the result is stored on the article for later
                                        // passes. If reading the paragraphs throws, the stack
                                        // trace is printed and only the part already summed is
                                        // kept.
                                        if (article.textLength == 0) {
                                            try {
                                                for (String part : article.getParagraphs()) {
                                                    article.textLength += part.length();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        percentRead = lastPos * 1f / article.textLength;

                                        if (percentRead >= 1) {
                                            percentRead = 1;
                                        }
                                    }
                                }

                                articleStats.addItem(article.getId(), p, percentRead, percentSeen, false, article.language, article.region, null);
                                final Article article1 = article;
                                // Profiles are fetched and a preview is sent for every article in
                                // each newly reported range. Fetch errors are only printed.
                                PressApp.instance.getAnalyticsSender().fetchArticleProfiles(article1).subscribe(
                                        fetchedArticle -> {
                                            AnalyticsSender.sendArticlePreview(article1, fetchedArticle);
                                        }, Throwable::printStackTrace);
                            }
                        }
                        // The running page is closed before its stats object is replaced, then
                        // timing restarts for the new set of articles.
                        FlowBlockListView.this.loader.closePage();
                        FlowBlockListView.this.loader.currentPage = articleStats;
                        FlowBlockListView.this.loader.startPage();

                        // With no fully visible article, the middle collected article is used: 3
                        // articles give index 1, and 4 give index 2.
                        if (lastArticleDisplayed == null && !articles.isEmpty()) {
                            lastArticleDisplayed = articles.get((int) (articles.size() / 2f));
                        }

                        if (mode == ViewMode.PelriDor) {
                            FlowBlockListView.this.listener.setLastArticleDisplayed(FlowBlockListView.this, lastArticleDisplayed);
                        }
                        // In TopNews mode the chosen token is saved, and any save error is dropped
                        // by onErrorComplete.
                        if (mode == ViewMode.TopNews) {
                            if (token != null) {
                                ArticleFeedApi.saveToken(token).onErrorComplete().subscribe();
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure in the pass is logged rather than thrown out of the scroll
                        // callback.
                        Logger.instance.error("NativePelriDorView", ex);
                    }
                }
            }
        });
        if (mode == ViewMode.TopNews) {
            recyclerView.addOnScrollListener(new ParallaxScrollListener());
        }
        recyclerView.addItemDecoration(new FeedGridDecoration());

        this.mode = mode;
        this.eventBus = pdfDocumentController;

        int ordinal = mode.ordinal();
        // Report context by mode ordinal: 0 is Articles, 1 is Search, 2 is Topnews, 3 is
        // Bookmarks, and any other ordinal is Articles. The final loader is assigned after the
        // scroll listener is registered, which is fine because the listener only reads it when
        // scrolling stops.
        this.loader = new ReadingTimer(ordinal == 0
                ? new ReportContext("Articles", 1)
                : ordinal == 1
                ? new ReportContext("Search", 1)
                : ordinal == 2
                ? new ReportContext("Topnews", 1)
                : ordinal == 3
                ? new ReportContext("Bookmarks", 1)
                : new ReportContext("Articles", 1), PressApp.instance.getReadingReporter());

        // Each click builds a new popup. Any one still showing is dismissed first.
        menuView.setOnClickListener(view -> {

            ListPopupWindow popupMenu = this.popupMenu;
            if (popupMenu != null && popupMenu.isShowing()) {
                this.popupMenu.dismiss();
            }
            Resources resources = PressApp.instance.context.getResources();
            List<PopupMenuItem> items = new ArrayList<>();

            // The listen item is highlighted when local TTS is off. Its enabled flag uses the same
            // condition as isListenEnabled, so when it is added it is always enabled.
            PopupMenuItem listen = new PopupMenuItem(0, DrawableIds.ic_volume_up_black_24dp, resources.getString(StringResourceIds.btn_listen), null, new FlowBlockMenuClickListener(this));
            listen.highlighted = !PressApp.instance.getUserPreferences().isUseLocalTts();
            listen.enabled = AppUtils.isNetworkConnected() || PressApp.instance.getUserPreferences().isUseLocalTts();
            if (isListenEnabled()) {
                items.add(listen);
            }

            items.add(new PopupMenuItem(0, DrawableIds.am_font, resources.getString(StringResourceIds.btn_font_size), null, new FontDialogClickListener(this)));

            // On a HomeFeedView, opening the menu requires the menu view and the toolbar to be set,
            // otherwise the click throws.
            if (this instanceof HomeFeedView) {
                if (menuView == null) {
                    throw new NullPointerException();
                }
                if (toolbar == null) {
                    throw new NullPointerException();
                }
            }

            // The popup is kept in the field so that the font button and the size-change listener
            // can dismiss or re-show it.
            this.popupMenu = PagesPopupMenu.create(getContext());
            PopupMenuAdapter adapter = new PopupMenuAdapter(getContext(), items);

            this.popupMenu.setContentWidth(AppUtils.dpToPx(240));
            this.popupMenu.setDropDownGravity(5);
            this.popupMenu.setAdapter(adapter);
            this.popupMenu.setAnchorView(menuView);
            this.popupMenu.show();
        });
        // List padding is removed for mode ordinals 5 and 6.
        if (mode.ordinal() == 5 || mode.ordinal() == 6) {
            recyclerView.setPadding(0, 0, 0, 0);
        }

        // Default navigation is a back arrow, back enabled and startSpinner true, so the search
        // view's left margin is 12dp.
        setNavigation(DrawableIds.ic_arrow_back_black_24dp, true, true, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        translationDisclaimer = findViewById(ViewIds.translation_disclaimer);
        List<View> navBarViews = new LinkedList<View>() {{
            add(bottomBar);
            add(translationDisclaimer);
        }};

        // Runs once after the bottom bar's first layout, because its measured height is only known
        // then. The listener removes itself, and the disclaimer's tag gets the negated bar height
        // from getBottomBarHeight.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    bottomBar.setTag(-1577058304, Integer.valueOf(AppUtils.dpToPx(4)));
                    translationDisclaimer.setTag(-1593835520, Integer.valueOf(-getBottomBarHeight()));
                }
            });
        }

        TextView showOriginal = (TextView) translationDisclaimer.findViewById(ViewIds.show_original);
        showOriginal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        showOriginal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the banner and clears the provider's items, articles, language and token,
                // then rebuilds the list in its original language with no follow-up callback.
                translationDisclaimer.setVisibility(GONE);

                ArticleSource provider = adapter.provider;
                provider.items.clear();
                provider.articles.clear();
                provider.language = null;
                provider.resetToken();
                runAfterScroll(null);
            }
        });
        View translatedInfo = translationDisclaimer.findViewById(ViewIds.translated_info);
        translatedInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PressApp.instance.getDialogs().createMessageDialog(getContext(), null, getContext().getString(StringResourceIds.translation_disclaimer)).show();
            }
        });
        // The field initializer has already run by this point, so the listener is non-null.
        // release removes it.
        addOnLayoutChangeListener(layoutChangeListener);
        // A font-setting change rebinds every item on the main thread so the new size applies.
        disposables.add(EventBus.instance.ofType(ArticleFontSizeManagerKt.FontSettingChangedEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Bottom-bar height minus 4dp. For example, a 168px bar at 3px per dp gives 156px.
     */
    private int getBottomBarHeight() {
        return bottomBar.getHeight() - AppUtils.dpToPx(4);
    }

    /**
     * Posts a navigation event for the given action with no payload.
     */
    public final void postNavigation(NavigationItems.Action destination) {
        EventBus.instance.subject.post(new NavigationItems(destination, null));
    }

    /**
     * Called from the base constructor, before subclass fields are initialised, so an override
     * must not rely on subclass instance state.
     */
    public int getFlowViewId() {
        return LayoutRes.article_flow_recycler_view;
    }

    public ViewMode getMode() {
        return mode;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public final OnLayoutChangeListener layoutChangeListener = new RecyclerViewEx.SizeChangeListener() {
        @Override
        public void onSizeChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // On a size change, a showing popup is dismissed and shown again on the next loop pass
            // with the same anchor so it repositions. The adapter is always rebound afterwards.
            ListPopupWindow menu = popupMenu;
            if (menu != null && menu.isShowing()) {

                popupMenu.dismiss();

                View anchor = menu.getAnchorView();
                post(() -> {
                    menu.setAnchorView(anchor);
                    menu.show();
                });
            }
            post(() -> {
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public String getTranslatedLanguageIso() {
        // Null here means no translation is active, which "show original" restores.
        return adapter.provider.language;
    }

    public boolean isListenEnabled() {
        return AppUtils.isNetworkConnected() || PressApp.instance.getUserPreferences().isUseLocalTts();
    }

    public void setTitle(String title) {
        setTitleText(title, null);
    }

    /**
     * The search view's left margin is 12dp, plus 44dp when startSpinner is false. For example,
     * false gives 56dp. The margin is changed on the existing layout params object.
     */
    public void setNavigation(int buttonResId, boolean startSpinner, boolean isBackEnabled, View.OnClickListener onClickListener) {
        this.backEnabled = isBackEnabled;
        homeIcon.setImageResource(buttonResId);
        homeIcon.setOnClickListener(onClickListener);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchView.getLayoutParams();
        int buttonWidth = startSpinner
                ? 0
                : AppUtils.dpToPx(44);
        layoutParams.leftMargin = AppUtils.dpToPx(12) + buttonWidth;
    }

    /**
     * HomeFeedView repeats these steps in its own release without calling this one, so changes
     * here must be mirrored there.
     */
    public void release() {
        removeOnLayoutChangeListener(layoutChangeListener);
        loader.finish();
        recyclerView.setAdapter(null);
        disposables.clear();
    }

    public void setTitleText(String title, OnClickListener onTitleClickListener) {
        titleView.setText(title);
        // A null or empty title hides the view but keeps its space. A null click listener leaves
        // any earlier listener in place.
        titleView.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);
        if (onTitleClickListener != null) {
            titleView.setOnClickListener(onTitleClickListener);
        }
    }

    @Override
    public void onTranslationSelected(TranslationLanguages.Language language) {

        ArticleSource provider = adapter.provider;
        provider.language = language.code;
        provider.resetToken();

        if (mode == ViewMode.TopNews) {
            int first = gridLayoutManager.findFirstVisibleItemPosition();
            // The scan starts one item above the first visible one. When position 0 is first
            // visible, first becomes -1 and no token is taken. When first visible is 5, positions
            // 4 through last are scanned and the last token found wins.
            first--;
            int last = gridLayoutManager.findLastVisibleItemPosition();
            String token = null;
            if (first != -1 && last != -1) {
                int fixedFirst = Math.max(0, first);
                for (int pos = fixedFirst; pos <= last; pos++) {
                    FlowBlock source = adapter.getItem(pos).source;
                    if (source != null && source.getToken() != null) {
                        token = source.getToken();
                    }
                }
            }

            if (token != null) {
                // The same token becomes both the first and last token of the TopNewsFeed.
                TopNewsFeed source = (TopNewsFeed) adapter.provider;
                source.firstToken = token;
                source.lastToken = token;
            }
        }
        // After the rebuild, the banner is shown with the language name in the device locale and
        // moved up by the bottom bar's height when the bar is visible.
        runAfterScroll(new Runnable() {
            @Override
            public void run() {
                translationDisclaimer.setVisibility(VISIBLE);
                TextView tv = (TextView) findViewById(ViewIds.translated_into);
                tv.setText(PressApp.instance.context.getString(StringResourceIds.translated_into, new Locale(language.code).getDisplayLanguage(Locale.getDefault())));
                if (bottomBar.getVisibility() == VISIBLE) {
                    translationDisclaimer.setTranslationY(-getBottomBarHeight());
                    bottomBar.setTranslationY(0);
                }
            }
        });


    }

    /**
     * Remembers the first visible position, hands the callback to the adapter, resets the adapter
     * and scrolls back to that position. The cast holds because the layout manager set in the
     * constructor is a GridLayoutManager, which extends LinearLayoutManager.
     */
    public final void runAfterScroll(Runnable callback) {
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        adapter.pendingCallback = callback;
        adapter.reset();
        recyclerView.getLayoutManager().scrollToPosition(position);
    }

}
