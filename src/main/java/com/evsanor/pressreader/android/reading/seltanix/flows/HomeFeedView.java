/*
 * Top-news version of the flow list. It uses TopNews mode, a pull-to-refresh list layout and
 * SuggestionFeedAdapter instances built through createAdapter. showTranslated installs an adapter
 * for a language and listens for reset requests that carry a token; each one swaps the feed's
 * service and reloads. Pull-to-refresh builds an untranslated adapter and attaches it only when
 * the adapter's callback runs. Personalization events show and track the onboarding-finished
 * banner, and release extends the base cleanup with this class's subscriptions.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;

import app.core.LayoutRes;
import app.core.ScreenNavigator;
import app.mobile.client.core.ViewIds;
import app.banners.OnboardingFinishedBannerPresenter;
import app.events.EventBus;
import app.analytics.tracking.Tracker.BannerAction;
import app.analytics.tracking.Tracker.BannerCard;
import app.analytics.tracking.Tracker.BannerContext;
import app.mobile.client.core.data.events.PersonalizationEvent;
import app.notify.events.ResetRequest;
import app.di.providers.PressApp;
import i.a.a.a.d.a.pagelayout.ItemBase;
import pelridor.settings.FlowBlockListener;
import pelridor.settings.ForwardingFlowBlockListener;
import app.feed.home.ArticleSource;
import app.feed.home.TopNewsFeed;
import app.reading.view.PageSizeCalculator;
import app.collections.adapter.SuggestionFeedAdapter;
import app.articlehtml.ArticleHtmlController.ViewMode;
import com.bluelinelabs.conductor.Router;
import io.reactivex.functions.Predicate;

public class HomeFeedView extends FlowBlockListView {

    /**
     * The reset-request subscription made by the latest showTranslated call. Each call disposes
     * the previous one first.
     */
    public io.reactivex.disposables.Disposable translationSubscription = null;

    /**
     * Holds the personalization-event subscription and is cleared in release.
     */
    public io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    public HomeFeedView(NativePelriDor pelriDor, FlowBlockListener listener,
                        app.pdf.PdfDocumentController pdfDocumentController,
                        PageSizeCalculator pageSource) {
        // The base constructor calls this class's getFlowViewId, so the pullable layout is
        // inflated.
        super(pelriDor, ViewMode.TopNews, listener, pdfDocumentController, pageSource);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.swipe_container);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The new adapter is stored at once but attached only from its callback, which
                // also stops the refresh spinner. The callback reads the field, so it attaches
                // whatever adapter is stored when it runs.
                refreshLayout.setRefreshing(true);
                adapter = createAdapter(new TopNewsFeed(null), wrapListener(HomeFeedView.this.listener),
                        eventBus, HomeFeedView.this.pageSource, mode, true, () -> {
                            recyclerView.setAdapter(adapter);
                            refreshLayout.setRefreshing(false);
                        });
            }
        });

        searchView.setIconifiedByDefault(false);

        // The home icon is hidden, so the base back-arrow listener is not reachable here.
        homeIcon.setVisibility(GONE);
        searchView.setIconifiedByDefault(false);

        subscriptions.add(EventBus.instance.ofType(PersonalizationEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(m -> {
                    // The banner is shown and tracked as presented only when the presenter allows
                    // it for the home destination.
                    if (OnboardingFinishedBannerPresenter.Companion.shouldShowBanner("DESTINATION_SCREEN_HOME")) {
                        Router mainRouter = ScreenNavigator.getRouterFromContext(getContext());
                        OnboardingFinishedBannerPresenter personalizationFinishedBannerPresenter = new OnboardingFinishedBannerPresenter(getContext());
                        personalizationFinishedBannerPresenter.showBanner(mainRouter, "DESTINATION_SCREEN_HOME");
                        PressApp.instance.tracker.onCardAction(BannerCard.PersonalizationCompleted,
                                BannerAction.Presented, BannerContext.ForYou);
                    }
                }));
    }

    public void showTranslated(String language) {
        // The new adapter is attached immediately, with no completion callback.
        adapter = createAdapter(new TopNewsFeed(language), wrapListener(listener),
                eventBus, pageSource, mode, true, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        if (translationSubscription != null) {
            translationSubscription.dispose();
            translationSubscription = null;
        }
        // Only requests whose service has a token are handled. Each swaps the feed's service,
        // resets its token and reloads the adapter.
        translationSubscription = EventBus.instance.ofType(ResetRequest.class)
                .filter((Predicate<ResetRequest>) b -> b.service.token != null)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    ((TopNewsFeed) adapter.provider).service = b.service;
                    adapter.provider.resetToken();
                    if (adapter instanceof SuggestionFeedAdapter) {
                        SuggestionFeedAdapter suggestionFeedAdapter = (SuggestionFeedAdapter) adapter;

                        if (suggestionFeedAdapter.items.size() > 0) {
                            ItemBase item = suggestionFeedAdapter.items.get(0);
                        }
                    }
                    adapter.reset();
                });
        menuView.setVisibility(VISIBLE);
    }

    @Override
    public int getFlowViewId() {
        return LayoutRes.article_flow_pullable_recycler_view;
    }


    public static void ignoreError(Throwable err) throws Exception {

    }

    /**
     * Scrolls to the first item whose source token equals articleToken. It does nothing with no
     * adapter, an empty token or no match.
     */
    public void scrollToArticle(String articleToken) throws Exception {

        if (adapter == null || TextUtils.isEmpty(articleToken)) {
            return;
        }

        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) != null
                    && adapter.getItem(i).source != null
                    && articleToken.equals(adapter.getItem(i).source.getToken())) {
                position = i;
                break;
            }
        }

        if (position < 0) {
            return;
        }
        // Positions already within the visible range cause no scroll.
        if (position >= gridLayoutManager.findFirstVisibleItemPosition()
                && position <= gridLayoutManager.findLastVisibleItemPosition()) {
            return;
        }
        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        // The grid manager is a LinearLayoutManager, so the item is placed at the top with offset
        // 0.
        if (layout instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layout).scrollToPositionWithOffset(position, 0);
        } else {
            layout.scrollToPosition(position);
        }
    }

    /**
     * Factory for the adapters that refresh and showTranslated install. Subclasses can override it
     * to supply a different adapter.
     */
    public SuggestionFeedAdapter createAdapter(ArticleSource provider,
                                               FlowBlockListener listener,
                                               app.pdf.PdfDocumentController eventBus,
                                               PageSizeCalculator pageSource,
                                               ViewMode mode,
                                               Boolean showTime,
                                               Runnable callback) {
        return new SuggestionFeedAdapter(provider, listener, eventBus, pageSource, mode, showTime, callback);
    }

    /**
     * Wraps the listener in a forwarder that overrides nothing, giving subclasses one place to
     * intercept callbacks.
     */
    public FlowBlockListener wrapListener(FlowBlockListener listener) {
        return new ForwardingFlowBlockListener(listener) {
        };
    }

    /**
     * Repeats the base cleanup without calling it, then clears this class's subscriptions and
     * disposes any translation subscription.
     */
    @Override
    public void release() {
        removeOnLayoutChangeListener(layoutChangeListener);
        loader.finish();
        recyclerView.setAdapter(null);
        disposables.clear();
        subscriptions.clear();
        if (translationSubscription != null) {
            translationSubscription.dispose();
            translationSubscription = null;
        }
    }

}
