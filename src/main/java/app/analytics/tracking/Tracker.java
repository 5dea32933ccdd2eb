package app.analytics.tracking;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.catalog.Publication;
import app.core.ScreenNavigator;
import app.issue.page.Article;
import app.issue.page.MediaPage;
import app.library.item.LibraryItem;

/**
 * An analytics sink that screens and user actions are reported to. CompositeTracker forwards each
 * event to every registered sink; AnalyticsTracker writes each one to the log.
 */
public interface Tracker {

    /** What was shared. */
    enum ShareContent {
        Article, Issue, Comment, Campaign
    }

    /** Which banner card an event is about. */
    enum BannerCard {
        PersonalizationCompleted("personalization_completed");

        private final String value;

        BannerCard(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** What happened to a banner. */
    enum BannerAction {
        Presented("presented");

        private final String value;

        BannerAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Where a banner was shown. */
    enum BannerContext {
        ForYou("for_you"), Accounts("accounts");

        private final String value;

        BannerContext(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Where a search was run. */
    enum SearchContext {
    }

    void onActivityCreated(Activity context);

    void onActivityDestroyed(Activity context);

    void onActivityLaunched(Activity context);

    void onActivityPaused(Activity context);

    void onActivityResumed(Activity context);

    void onActivityStopped(Activity context);

    void onAppBackground();

    void onAppForeground();

    void onArticleSelected(Activity context, Article article);

    void onArticleViewed(Activity context, Article article);

    void onCardAction(BannerCard card, BannerAction action, BannerContext context);

    void onCategoryTermSelected(Activity context, String type, String term);

    void onCollectionOpened(Activity context, Collection collection);

    void onContentShared(ShareContent content, String title);

    void onDeepLink(Activity context, String path);

    void onDialogDismissed(Activity context);

    void onDialogShown(Activity context);

    void onEditionDownloaded(LibraryItem item);

    void onEditionOpened(Activity context, LibraryItem newspaper);

    void onEditionViewed(Activity context, LibraryItem newspaper);

    void onFavoriteAdded(Activity context);

    void onFlush();

    void onItemAction(MediaPage.MediaType type, String action);

    void onLaunch(Activity context);

    void onLogin();

    void onLogout();

    void onMenuClosed(Activity context);

    void onMenuOpened(Activity context);

    void onNewspaper(Publication newspaper);

    void onNewspaperChanged(Publication newspaper);

    void onPurchase(double amount, String currency);

    /** The bundle purchase's name for onPurchase. */
    default void trackRevenue(double amount, String currency) {
        onPurchase(amount, currency);
    }

    /** The order flow's call when a sign-in message names the issue's account: a service call. */
    default void setIssue(String serviceId, Service service) {
        onServiceCall(serviceId, service);
    }

    void onReaderClosed();

    void onReaderOpened();

    void onSearchClosed(Activity context);

    void onSearchOpened(Activity context);

    void onSearchTerm(Activity context, String term, SearchContext contextName);

    void onSectionViewed(Activity context, String section);

    void onSelectionChanged(ScreenNavigator.NavigationSection selection);

    void onServiceCall(String method, Service service);

    void onSettingsOpened(Activity context);

    void onShareOpened(Activity activity);

    void onSignOut();

    void onTermSearched(Activity context, String term);

    void onTextCopied(String copy);

    void onTransition(String from, String to);

    void onArticleNavigated(String navigationType, String direction, Article article, boolean canShare);

    void onArticleAction(Article article, String action);

    /** The read counter's name for the 30-articles threshold event (onReaderClosed). */
    default void trackArticle30Reads() {
        onReaderClosed();
    }

    /** The read counter's name for the 10-articles threshold event (onAppForeground). */
    default void trackArticle10Reads() {
        onAppForeground();
    }

    /** The replica article screen's name for onEditionDownloaded. */
    default void trackArticleView(LibraryItem item) {
        onEditionDownloaded(item);
    }

    /** The sign-in callbacks' name for onServiceCall. */
    default void trackSignIn(String method, Service service) {
        onServiceCall(method, service);
    }

    /** The navigation bar's name for onSelectionChanged. */
    default void onSectionSelected(ScreenNavigator.NavigationSection section) {
        onSelectionChanged(section);
    }

    /**
     * A page view given by its path alone. No sink takes a bare path, so by default it goes nowhere.
     */
    default void trackPage(String path) {
    }

    default void trackPageView(String path) {
        trackPage(path);
    }

    default void trackScreen(String path) {
        trackPage(path);
    }
}
