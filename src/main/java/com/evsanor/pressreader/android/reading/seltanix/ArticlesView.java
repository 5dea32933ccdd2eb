/*
 * Shows articles as a horizontal pager that snaps one full-screen-width page per article and
 * follows an external article feed adapter. bind links the feed, the pager adapter, page-change
 * tracking and reset handling. After each page change, updateArticleUi refreshes the shared
 * toolbar, tools block, page preview and next/previous buttons for the article in currentView. The
 * menu buttons and getCurrentPosition read articleSource, which only bind sets. While the start
 * article is missing from the feed, or after a reset, the pager shows a single page with
 * currentArticle.
 */
package com.evsanor.pressreader.android.reading.seltanix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import app.news.client.main.R;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.util.text.StringUtils;
import app.analytics.tracking.CompositeTracker;
import app.notify.events.ResetRequest;
import app.issue.page.Article;
import app.issue.page.Issue;
import app.resource.download.TranslationLanguages;
import app.article.util.ArticleUtils;
import app.collections.adapter.ArticleFeedAdapter;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;
import app.feed.home.LanguageArticleFeed;
import app.articlehtml.ArticleHtmlController;
import app.news.client.main.widgets.paging.OnPageListener;
import app.util2.AppUtils;
import app.pdf.PdfDocumentController;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

public class ArticlesView extends FrameLayout {
    /**
     * explicitHashtag, newspaperMode and pdfController are copied into each page when its view
     * holder is created, so later changes reach only pages created afterwards.
     */
    public String explicitHashtag;
    public ArticleDetailsView currentView;
    public RecyclerView articlesRecycler;
    public Toolbar toolbar;
    public AnimatedPagePreview pagePreview;
    public ArticleFeedAdapter articleSource;
    public MenuItem nextMenuItem;
    public MenuItem prevMenuItem;
    public boolean newspaperMode = false;
    public boolean isOnlineFeed = false;
    public Service service;
    public PdfDocumentController pdfController;
    public CompositeTracker tracker = PressApp.instance.cSource;
    public Article currentArticle;
    public View bottomToolbar;
    /**
     * Set by the next/previous buttons and read and cleared by the page listener, so a
     * button-driven page change is tracked as "navigate" instead of "swipe".
     */
    public boolean isSwipeNavigating;
    /**
     * Passed to every page bound until the first one becomes currentView; after that, pages bind
     * with null.
     */
    public TranslationLanguages.Language pendingArticleState;
    /**
     * Set by a reset request; while true, the adapter reports one item bound to currentArticle and
     * page changes are not tracked.
     */
    public boolean isReloading;
    public ArticleToolsBlock toolsBlock;
    /**
     * sourceObserver is the observer built by bind. observedSource is the feed it is registered
     * on, or null when it is not registered, so attach and bind never register it twice.
     */
    private RecyclerView.AdapterDataObserver sourceObserver;
    private ArticleFeedAdapter observedSource;

    public ArticlesView(Context context) {
        super(context);
        setupViews();
    }

    public ArticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public final void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.article_view, this);
        articlesRecycler = findViewById(R.id.articles);
        articlesRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        toolsBlock = findViewById(R.id.articleToolsBlock);
        toolbar = findViewById(R.id.toolbar);

        // Keeps the pager's bottom margin equal to the tools block height so pages end above it.
        // It reassigns only when the height differs, because setLayoutParams requests another
        // layout that would fire this listener again.
        if (ArticleUtils.isNormalOrLarger()) {
            toolsBlock.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                FrameLayout.LayoutParams params = (LayoutParams) articlesRecycler.getLayoutParams();
                if (params.bottomMargin != v.getHeight()) {
                    params.bottomMargin = v.getHeight();
                    articlesRecycler.setLayoutParams(params);
                }
            });
        }

        pagePreview = findViewById(R.id.page_preview);
        bottomToolbar = findViewById(R.id.bottom_toolbar);

        toolbar.inflateMenu(R.menu.article_menu);
        Menu menu = toolbar.getMenu();

        nextMenuItem = menu.findItem(R.id.toolbar_btn_next);
        // The action view is an ImageView, so the item's icon is copied onto it to make it show.
        ImageView nextImage = (ImageView) nextMenuItem.getActionView();
        nextImage.setImageDrawable(nextMenuItem.getIcon());

        prevMenuItem = menu.findItem(R.id.toolbar_btn_prev);
        ImageView prevImage = (ImageView) prevMenuItem.getActionView();
        prevImage.setImageDrawable(prevMenuItem.getIcon());

        // Example: on position 2 of 5 items, hasNextArticle(2) is 2 < 4, so the pager
        // smooth-scrolls to 3 and the flag marks that page change as a button press.
        nextMenuItem.getActionView().setOnClickListener(v -> {
            int currentPosition = getCurrentPosition();

            if (hasNextArticle(currentPosition)) {
                isSwipeNavigating = true;
                articlesRecycler.smoothScrollToPosition(currentPosition + 1);
            }
        });

        prevMenuItem.getActionView().setOnClickListener(v -> {
            int currentPosition = getCurrentPosition();

            // Does nothing on the first page, or at -1 when the current article is not in the
            // feed.
            if (currentPosition > 0) {
                isSwipeNavigating = true;
                articlesRecycler.smoothScrollToPosition(currentPosition - 1);
            }
        });
    }

    /**
     * Returns -1 when currentArticle is not in the feed.
     */
    private int getCurrentPosition() {
        return articleSource.indexOfArticle(currentArticle);
    }

    private void releaseSourceObserver() {
        if (observedSource != null) {
            observedSource.unregisterAdapterDataObserver(sourceObserver);
            observedSource = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only if bind built an observer, none is registered now and a feed
        // exists. The full refresh covers feed changes made while detached.
        if (sourceObserver != null && observedSource == null && articleSource != null) {
            articleSource.registerAdapterDataObserver(sourceObserver);
            observedSource = articleSource;
            if (articlesRecycler.getAdapter() != null) {
                articlesRecycler.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detaches so the feed no longer holds this view's
        // observer.
        releaseSourceObserver();
        super.onDetachedFromWindow();
    }

    public ArticleDetailsView getCurrentView() {
        return currentView;
    }

    public void setExplicitHashtag(String explicitHashtag) {
        this.explicitHashtag = explicitHashtag;
    }

    public void setIsOnlineFeed(boolean isOnlineFeed) {
        this.isOnlineFeed = isOnlineFeed;
    }

    public void setNewspaperMode(boolean newspaperMode) {
        this.newspaperMode = newspaperMode;
    }

    /**
     * Example: with 5 items, positions 0 to 3 have a next article and 4 does not; in single-page
     * mode the count is 1, so position 0 has none.
     */
    public final boolean hasNextArticle(int currentPosition) {
        return currentPosition < (articlesRecycler.getAdapter().getItemCount() - 1);
    }

    /**
     * Finds the first ArticleBlock whose article id equals the given article's id and scrolls the
     * list's layout manager to that block's index.
     */
    public static void scrollToArticle(FlowBlockListView listView, Article article) {
        RecyclerView.LayoutManager layoutManager = listView.recyclerView.getLayoutManager();
        ArticleFeedAdapter adapter = listView.adapter;
        // Stays -1 when the article is not among the feed blocks
        int index = -1;

        for (int i = 0; i < adapter.provider.items.size(); i++) {
            FlowBlock item = adapter.provider.items.get(i);
            if (item instanceof ArticleBlock && ((ArticleBlock) item).article.getId().equals(article.getId())) {
                index = i;
                break;
            }
        }

        layoutManager.scrollToPosition(index);
    }

    public void bind(ArticleFeedAdapter articleSource,
                     ArticleSelectListener selectListener,
                     Article startArticle,
                     Service service,
                     PdfDocumentController initialPdfController,
                     ArticleHtmlController.ViewMode viewMode,
                     ArticleDetailsView.ArticleDetailsListener listener,
                     TranslationLanguages.Language articleState,
                     io.reactivex.disposables.CompositeDisposable disposable) {
        this.service = service;
        pdfController = initialPdfController;
        pagePreview.setPdfDocumentController(pdfController);
        pendingArticleState = articleState;
        this.articleSource = articleSource;
        // -1 means the feed does not contain the start article. needReloadFeed is then fixed for
        // this adapter's lifetime and keeps the pager to one page.
        int startItem = articleSource.indexOfArticle(startArticle);
        boolean needReloadFeed = startItem == -1;
        currentArticle = startArticle;
        // Every change of the feed becomes a full refresh of the pager adapter, whose positions
        // map directly to the feed's articles.
        @SuppressWarnings("Convert2Lambda")
        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                //noinspection ConstantConditions
                articlesRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                //noinspection ConstantConditions
                articlesRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int fromPosition, int toPosition) {
                //noinspection ConstantConditions
                articlesRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                //noinspection ConstantConditions
                articlesRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                //noinspection ConstantConditions
                articlesRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                //noinspection ConstantConditions
                articlesRecycler.getAdapter().notifyDataSetChanged();
            }
        };

        // Drops the registration from any earlier bind first, so only one observer stays on a
        // feed.
        releaseSourceObserver();
        articleSource.registerAdapterDataObserver(observer);
        sourceObserver = observer;
        observedSource = articleSource;
        articlesRecycler.setAdapter(new RecyclerView.Adapter() {

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ArticleViewHolder vh = (ArticleViewHolder) holder;

                vh.articleView.setPdfController(initialPdfController);
                vh.articleView.setListener(listener);
                // In single-page mode only position 0 exists and it shows currentArticle;
                // otherwise the position indexes the feed's article list.
                Article article = (needReloadFeed || isReloading) ? currentArticle : articleSource.provider.articles.get(position);

                vh.articleView.setArticle(article, ArticlesView.this.service, null, null, viewMode, pendingArticleState);

                // The first page bound after bind or a reset becomes current. Its UI update is
                // posted so it runs after the holder is attached, and it passes the same old and
                // new index.
                if (currentView == null) {
                    pendingArticleState = null;
                    currentView = vh.articleView;

                    if (vh.articleView != null) {
                        vh.articleView.post(() -> updateArticleUi(listener, position, position, viewMode));
                    }
                }
                // Asks the feed for more once a page is within the last three. Example: with 10
                // articles, positions 7, 8 and 9 trigger it. The call is posted so the feed does
                // not change while the pager is binding.
                if (position >= articleSource.provider.articles.size() - 3) {
                    vh.itemView.post(articleSource::loadMore);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                FrameLayout articleWrapper = new FrameLayout(parent.getContext());
                // Each page is as wide as the real screen, so PagerSnapHelper settles on exactly
                // one article.
                int width = ArticleUtils.getRealScreenSize(parent.getContext()).x;
                articleWrapper.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

                // Each page gets the shared toolbar and bottom toolbar.
                ArticleDetailsView view = new ArticleDetailsView(parent.getContext(), null, toolbar, bottomToolbar);
                view.setNewspaperMode(newspaperMode);
                view.setPdfController(pdfController);
                view.setExplicitHashtag(explicitHashtag);

                articleWrapper.addView(view);

                return new ArticleViewHolder(articleWrapper);
            }

            @Override
            public int getItemCount() {
                // Only the current article is shown until the feed has it or while reloading
                return needReloadFeed || isReloading ? 1 : articleSource.provider.articles.size();
            }
        });

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(articlesRecycler);

        // The listener starts from startItem, or 0 when the feed lacks the start article, and
        // reports the old and new positions of each settled page.
        OnPageListener pageListener = new OnPageListener(snapHelper, startItem != -1 ? startItem : 0, articlesRecycler.getAdapter(), (oldPosition, position) -> {
            // Page changes are ignored in single-page mode.
            if (!needReloadFeed && !isReloading) {
                boolean isNext = position > oldPosition;
                // Without a button press the change counts as a swipe: moving forward is "left"
                // and moving back is "right".
                if (!isSwipeNavigating) {
                    tracker.onArticleNavigated("swipe",
                            isNext ? "left" : "right",
                            currentArticle,
                            articleSource.provider instanceof LanguageArticleFeed);
                } else {
                    tracker.onArticleNavigated("navigate",
                            isNext ? "forward" : "back",
                            currentArticle,
                            articleSource.provider instanceof LanguageArticleFeed);
                    // Cleared so the next change counts as a swipe unless a button sets it again.
                    isSwipeNavigating = false;
                }
                // The outgoing page's section adapter is paused before currentView switches, and
                // the new one is resumed after its UI update.
                if (currentView != null) {
                    currentView.sectionAdapter.pause();
                }

                // Looks up the holder by adapter position, so the new page's holder has to exist
                // when the pager settles.
                ArticleViewHolder holder = (ArticleViewHolder) articlesRecycler.findViewHolderForAdapterPosition(position);
                currentView = holder.articleView;
                selectListener.onArticleSelected(currentView.getArticle());
                updateArticleUi(listener, oldPosition, position, viewMode);

                currentView.sectionAdapter.resume();
            }
        });

        articlesRecycler.addOnScrollListener(pageListener);

        disposable.add(articleSource.rangeSubject.subscribe(pair -> {}));
        // A reset for an enabled service switches to single-page mode, swaps the service and
        // clears currentView, so the next bound page becomes current and runs updateArticleUi. It
        // is delivered on the main thread because it changes views.
        disposable.add(EventBus.instance.listen(ResetRequest.class)
                        .filter(e -> e.service.enabled)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(resetRequest -> {
                            isReloading = true;
                            currentView = null;
                            this.service = resetRequest.service;
                            articlesRecycler.getAdapter().notifyDataSetChanged();
                        }));

        articlesRecycler.scrollToPosition(startItem);
    }

    /**
     * Takes the article from currentView and rebinds every control that depends on it. oldIndex
     * and index only decide the preview animation and the button states.
     */
    public void updateArticleUi(ArticleDetailsView.ArticleDetailsListener listener,
                                int oldIndex, int index,
                                ArticleHtmlController.ViewMode viewMode) {
        if (currentView == null) {
            return;
        }

        currentArticle = currentView.getArticle();

        // The article's issue record chooses the service by name; a null name makes
        // getServiceOrDefault return its default.
        String recordId = null;
        if (currentArticle != null &&
                currentArticle.issue != null &&
                currentArticle.issue.getRecord() != null) {
            recordId = currentArticle.issue.getRecord().serviceName;
        }

        Service definedService = PressApp.instance.getServiceManager().getServiceOrDefault(recordId);

        // The click handlers read the currentArticle field when clicked, so they act on the
        // article current at that time.
        pagePreview.setOnClickListener(v -> listener.onPageClicked(currentArticle));
        currentView.setupCoordinator(toolbar);

        toolsBlock.bind(currentArticle, isOnlineFeed, definedService, new ArticleToolsBlock.ArticleToolsListener() {
            @Override
            public void onMoreClick(View sender) {
                listener.onArticleClicked(currentArticle, (int) sender.getX(), (int) sender.getY(), sender, false);
            }

            @Override
            public void onShareClick() {
                ArticleUtils.shareArticle(ScreenNavigator.getActivityFromContext(getContext()), definedService, currentArticle);
            }

            @Override
            public void onCommentClick() {
                listener.onCommentsClicked(currentArticle);
            }

            @Override
            public void onBookmarkClick() {
                listener.onArticleSaved(currentArticle);
            }

            @Override
            public void onListenClick() {
                listener.onListen(currentArticle);
            }
        });

        // An equal old and new index happens on the first bound page, which is then treated as
        // just started. Example: moving from 3 to 4 gives isForward true and isSequential false.
        boolean isSequential = (index - oldIndex) == 0;
        boolean justStarted = isSequential;
        boolean isForward = (index - oldIndex) > 0;
        Issue issue = currentArticle.issue;
        // True when the bottom toolbar has a positive Y translation.
        boolean hasToolbar = bottomToolbar.getTranslationY() > 0;

        // The preview is kept when there is an issue, unless the view mode is Profile or TopNews
        // and AppUtils.isNetworkConnected() is false.
        if (issue != null && !(!AppUtils.isNetworkConnected() && StringUtils.isOneOf(viewMode, new ArticleHtmlController.ViewMode[]{
                ArticleHtmlController.ViewMode.Profile, ArticleHtmlController.ViewMode.TopNews}))) {
            // The first time the preview is shown, the tools block gets 100dp of right padding to
            // leave room for it.
            if (pagePreview.getVisibility() == GONE) {
                justStarted = true;
                toolsBlock.setPadding(toolsBlock.getPaddingLeft(), toolsBlock.getPaddingTop(), ArticleUtils.scaleToDensity(100), toolsBlock.getPaddingBottom());
            }

            if (currentArticle.page != null) {
                String imageUrl = issue.buildPageUrl(definedService, currentArticle.page.number);
                // The last argument to loadPreview is true only when the page neither just started
                // nor has the bottom toolbar offset.
                boolean isAnimated = justStarted || hasToolbar;
                pagePreview.loadPreview(currentArticle, imageUrl, isForward, !isAnimated);
            }
        } else {
            pagePreview.animateVisibility(GONE, 500, 1.0F, 0.0F);
            // Sets the right padding equal to the left padding, removing the 100dp added for the
            // preview.
            toolsBlock.setPadding(toolsBlock.getPaddingLeft(), toolsBlock.getPaddingTop(), toolsBlock.getPaddingLeft(), toolsBlock.getPaddingBottom());
        }

        // Disabled buttons are drawn at alpha 0x7f (127 of 255); enabled ones are fully opaque.
        boolean hasPrev = index > 0;
        nextMenuItem.getActionView().setEnabled(hasNextArticle(index));
        ((ImageView)nextMenuItem.getActionView()).setImageAlpha(nextMenuItem.getActionView().isEnabled() ? 255 : 0x7f);
        prevMenuItem.getActionView().setEnabled(hasPrev);
        ((ImageView)prevMenuItem.getActionView()).setImageAlpha(hasPrev ? 255 : 0x7f);

        // Records a view each time a page becomes current.
        tracker.onArticleViewed(ScreenNavigator.getActivityFromContext(getContext()), currentArticle);
    }

    public interface ArticleSelectListener {
        void onArticleSelected(Article article);
    }

    /**
     * Expects a FrameLayout whose first child is an ArticleDetailsView, as built in
     * onCreateViewHolder.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {

        public ArticleDetailsView articleView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            articleView = (ArticleDetailsView) ((FrameLayout) itemView).getChildAt(0);
        }
    }
}
