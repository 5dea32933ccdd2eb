/*
 * Fans each analytics event out to a list of Tracker implementations, so callers hold one Tracker
 * and every registered tracker receives the call. The constructor copies the injected set into the
 * public trackers list. Most overrides then reject null reference arguments and call the same
 * method on each list entry, in list order. Extra non-override methods map screen-specific calls
 * onto interface events, either by passing their arguments through or by supplying fixed section
 * names, actions and page paths. Page views pass through trackPage into validatePageUrl, which
 * does the null check and the loop.
 */
package app.analytics.tracking;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.catalog.Publication;
import app.issue.page.Article;
import app.issue.page.MediaPage;
import app.library.item.LibraryItem;
import app.core.ScreenNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards every tracking event to all registered trackers.
 */
public final class CompositeTracker implements Tracker {

    /**
     * Shared by every dispatch method; its order is the call order for each event. It is public
     * and mutable, so adding or removing entries changes who receives later events, and an empty
     * list makes every event a no-op.
     */
    public final List<Tracker> trackers;

    /**
     * Needs a non-null set; an empty set is accepted and yields a tracker that forwards nothing.
     */
    public CompositeTracker(Set<Tracker> registeredTrackers) {
        // A null argument ends in a NullPointerException that names the parameter, thrown before
        // any tracker is touched; the same guard shape repeats in each method below.
        if (registeredTrackers == null) {
            Intrinsics.checkNotNullParameter(null, "registeredTrackers");
            throw null;
        }
        // The elements are copied into a new list, so later changes to the injected set do not
        // reach this tracker. The list takes the set's iteration order, which then fixes the order
        // trackers are called in.
        this.trackers = new ArrayList();
        this.trackers.addAll(registeredTrackers);
    }

    @Override
    public void onActivityCreated(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        // Trackers are called one after another on the caller's thread; if one throws, the
        // exception propagates and the trackers after it miss the event. A tracker that
        // structurally changes this list during the loop makes the ArrayList iterator throw
        // ConcurrentModificationException.
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onActivityCreated(context);
        }
    }

    @Override
    public void onActivityDestroyed(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onActivityDestroyed(context);
        }
    }

    @Override
    public void onActivityLaunched(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onActivityLaunched(context);
        }
    }

    @Override
    public void onActivityPaused(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onActivityPaused(context);
        }
    }

    @Override
    public void onActivityResumed(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onActivityResumed(context);
        }
    }

    @Override
    public void onActivityStopped(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onActivityStopped(context);
        }
    }

    /**
     * Takes no arguments, so there is nothing to check and the event goes straight to each
     * tracker.
     */
    @Override
    public void onAppBackground() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onAppBackground();
        }
    }

    @Override
    public void onAppForeground() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onAppForeground();
        }
    }

    /**
     * Both arguments are checked before the loop starts, so a null article never reaches some
     * trackers and not others.
     */
    @Override
    public void onArticleSelected(Activity context, Article article) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (article == null) {
            Intrinsics.checkNotNullParameter(null, "article");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onArticleSelected(context, article);
        }
    }

    @Override
    public void onArticleViewed(Activity context, Article article) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (article == null) {
            Intrinsics.checkNotNullParameter(null, "article");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onArticleViewed(context, article);
        }
    }

    /**
     * The three arguments are checked in the order card, action, context; when several are null,
     * the exception names the first of them.
     */
    @Override
    public void onCardAction(Tracker.BannerCard card, Tracker.BannerAction action, Tracker.BannerContext context) {
        if (card == null) {
            Intrinsics.checkNotNullParameter(null, "card");
            throw null;
        }
        if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        }
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onCardAction(card, action, context);
        }
    }

    /**
     * Only forwards; the null checks and the dispatch happen in onCategoryTermSelected.
     */
    public void trackSearchSelection(Activity context, String type, String term) { onCategoryTermSelected(context, type, term); }

    @Override
    public void onCategoryTermSelected(Activity context, String type, String term) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (type == null) {
            Intrinsics.checkNotNullParameter(null, "type");
            throw null;
        }
        if (term == null) {
            Intrinsics.checkNotNullParameter(null, "term");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onCategoryTermSelected(context, type, term);
        }
    }

    @Override
    public void onCollectionOpened(Activity context, Collection collection) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (collection == null) {
            Intrinsics.checkNotNullParameter(null, "collection");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onCollectionOpened(context, collection);
        }
    }

    /**
     * No Activity is involved here, so the event can be sent from code that has no screen at hand.
     */
    @Override
    public void onContentShared(Tracker.ShareContent content, String title) {
        if (content == null) {
            Intrinsics.checkNotNullParameter(null, "content");
            throw null;
        }
        if (title == null) {
            Intrinsics.checkNotNullParameter(null, "title");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onContentShared(content, title);
        }
    }

    @Override
    public void onDeepLink(Activity context, String path) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (path == null) {
            Intrinsics.checkNotNullParameter(null, "path");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onDeepLink(context, path);
        }
    }

    @Override
    public void onDialogDismissed(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onDialogDismissed(context);
        }
    }

    @Override
    public void onDialogShown(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onDialogShown(context);
        }
    }

    /**
     * Unlike the other methods taking a reference, item is not checked, so a null item reaches
     * each tracker unchanged.
     */
    @Override
    public void onEditionDownloaded(LibraryItem item) {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onEditionDownloaded(item);
        }
    }

    @Override
    public void onEditionOpened(Activity context, LibraryItem newspaper) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (newspaper == null) {
            Intrinsics.checkNotNullParameter(null, "newspaper");
            throw null;
        }
        // Only context and newspaper are checked; the library item itself is passed unchanged to
        // each tracker.
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onEditionOpened(context, newspaper);
        }
    }

    @Override
    public void onEditionViewed(Activity context, LibraryItem newspaper) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (newspaper == null) {
            Intrinsics.checkNotNullParameter(null, "newspaper");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onEditionViewed(context, newspaper);
        }
    }

    @Override
    public void onFavoriteAdded(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onFavoriteAdded(context);
        }
    }

    /**
     * This class holds no events of its own, so flushing means only whatever each tracker does in
     * its own onFlush.
     */
    @Override
    public void onFlush() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onFlush();
        }
    }

    /** The web video player's name for onItemAction. */
    public void logEvent(MediaPage.MediaType type, String action) {
        // The null checks for type and action run in onItemAction, not here.
        onItemAction(type, action);
    }

    @Override
    public void onItemAction(MediaPage.MediaType type, String action) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(null, "type");
            throw null;
        }
        if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onItemAction(type, action);
        }
    }

    /**
     * Each tracker receives the same Activity instance, so any per-activity state belongs to the
     * trackers themselves.
     */
    @Override
    public void onLaunch(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onLaunch(context);
        }
    }

    @Override
    public void onLogin() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onLogin();
        }
    }

    @Override
    public void onLogout() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onLogout();
        }
    }

    @Override
    public void onMenuClosed(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onMenuClosed(context);
        }
    }

    @Override
    public void onMenuOpened(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onMenuOpened(context);
        }
    }

    @Override
    public void onNewspaper(Publication newspaper) {
        if (newspaper == null) {
            Intrinsics.checkNotNullParameter(null, "newspaper");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onNewspaper(newspaper);
        }
    }

    @Override
    public void onNewspaperChanged(Publication newspaper) {
        if (newspaper == null) {
            Intrinsics.checkNotNullParameter(null, "newspaper");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onNewspaperChanged(newspaper);
        }
    }

    /**
     * amount is a primitive and is not range-checked: 0.0, a negative value or NaN is forwarded as
     * given; only currency is checked for null.
     */
    @Override
    public void onPurchase(double amount, String currency) {
        if (currency == null) {
            Intrinsics.checkNotNullParameter(null, "currency");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onPurchase(amount, currency);
        }
    }

    @Override
    public void onReaderClosed() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onReaderClosed();
        }
    }

    @Override
    public void onReaderOpened() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onReaderOpened();
        }
    }

    @Override
    public void onSearchClosed(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onSearchClosed(context);
        }
    }

    @Override
    public void onSearchOpened(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onSearchOpened(context);
        }
    }

    /**
     * term is checked for null only, so an empty search string still reaches every tracker.
     */
    @Override
    public void onSearchTerm(Activity context, String term, Tracker.SearchContext contextName) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (term == null) {
            Intrinsics.checkNotNullParameter(null, "term");
            throw null;
        }
        if (contextName == null) {
            Intrinsics.checkNotNullParameter(null, "contextName");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onSearchTerm(context, term, contextName);
        }
    }

    /** The screens' name for onSectionViewed. */
    public void trackScreen(Activity context, String section) {
        // section goes on unchanged, and its null check runs in onSectionViewed.
        onSectionViewed(context, section);
    }

    /** The text view's Top News screen was shown: a view of that section. */
    public void trackTopNews(Activity context) {
        // Trackers receive exactly the string "Top News", the same as a caller passing it to
        // onSectionViewed directly.
        onSectionViewed(context, "Top News");
    }

    /** The article menus' name for onArticleSelected. */
    public void trackArticleOpen(Activity context, Article article) {
        onArticleSelected(context, article);
    }

    /** The comment input was opened for an article: a "comment" action on it. */
    public void onCommentInputShown(Activity context, Article article) {
        // The action is the fixed string "comment"; a null article is rejected inside
        // onArticleAction.
        onArticleAction(article, "comment");
    }

    /** A page view given by its path alone. */
    public void track(String path) {
        // Two hops: trackPage hands the path to validatePageUrl, which checks it and loops.
        trackPage(path);
    }

    /** The create-account screen was built: a page view of "registration". */
    public void logRegistrationStarted() {
        // Sent as a page path through trackPage, not as a section view; compare
        // logRegistrationScreen, which reports the section "Registration" instead.
        trackPage("registration");
    }

    /** An account was created from the create-account screen: a page view of "registration/created". */
    public void logAccountCreated() {
        // The path "registration/created" follows the "registration" page path sent when the
        // screen is built, so trackers can pair start and finish.
        trackPage("registration/created");
    }

    /** The create-account screen was shown: a view of the registration section. */
    public void logRegistrationScreen(Activity context) {
        // Same screen as logRegistrationStarted but a different event kind: a section view named
        // "Registration" rather than the page path "registration".
        onSectionViewed(context, "Registration");
    }

    /** The My Subscriptions screen was shown: a view of that section. */
    public void trackMySubscriptionsOpened(Activity context) {
        onSectionViewed(context, "My Subscriptions");
    }

    /** The sign-in screen was created: a page view of "authorization". */
    public void onAuthorizationScreenCreated() {
        // Loops over the trackers directly instead of calling trackPage; the result is the same as
        // trackPage("authorization"), since the literal path can never be null.
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).trackPage("authorization");
        }
    }

    /** The social sign-in buttons were shown: a view of the sign-in section. */
    public void onSocialSignInShown(Activity context) {
        // context is null-checked in onSectionViewed; the section name is the fixed string "Sign
        // In".
        onSectionViewed(context, "Sign In");
    }

    /**
     * Target of trackScreen, trackTopNews, logRegistrationScreen, trackMySubscriptionsOpened and
     * onSocialSignInShown, so all of them share this null check and loop.
     */
    @Override
    public void onSectionViewed(Activity context, String section) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (section == null) {
            Intrinsics.checkNotNullParameter(null, "section");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onSectionViewed(context, section);
        }
    }

    @Override
    public void onSelectionChanged(ScreenNavigator.NavigationSection selection) {
        if (selection == null) {
            Intrinsics.checkNotNullParameter(null, "selection");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onSelectionChanged(selection);
        }
    }

    /**
     * method is checked before service, so when both are null the exception names method.
     */
    @Override
    public void onServiceCall(String method, Service service) {
        if (method == null) {
            Intrinsics.checkNotNullParameter(null, "method");
            throw null;
        }
        if (service == null) {
            Intrinsics.checkNotNullParameter(null, "service");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onServiceCall(method, service);
        }
    }

    @Override
    public void onSettingsOpened(Activity context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onSettingsOpened(context);
        }
    }

    /**
     * The parameter is named activity here, so the null exception reports "activity" rather than
     * "context".
     */
    @Override
    public void onShareOpened(Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(null, "activity");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onShareOpened(activity);
        }
    }

    @Override
    public void onSignOut() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onSignOut();
        }
    }

    @Override
    public void onTermSearched(Activity context, String term) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (term == null) {
            Intrinsics.checkNotNullParameter(null, "term");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onTermSearched(context, term);
        }
    }

    @Override
    public void onTextCopied(String copy) {
        if (copy == null) {
            Intrinsics.checkNotNullParameter(null, "copy");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onTextCopied(copy);
        }
    }

    /**
     * Both route ends must be non-null; from is checked first.
     */
    @Override
    public void onTransition(String from, String to) {
        if (from == null) {
            Intrinsics.checkNotNullParameter(null, "from");
            throw null;
        }
        if (to == null) {
            Intrinsics.checkNotNullParameter(null, "to");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onTransition(from, to);
        }
    }

    /**
     * canShare is a primitive and needs no check; it is forwarded unchanged along with the three
     * checked references.
     */
    @Override
    public void onArticleNavigated(String navigationType, String direction, Article article, boolean canShare) {
        if (navigationType == null) {
            Intrinsics.checkNotNullParameter(null, "navigationType");
            throw null;
        }
        if (direction == null) {
            Intrinsics.checkNotNullParameter(null, "direction");
            throw null;
        }
        if (article == null) {
            Intrinsics.checkNotNullParameter(null, "article");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onArticleNavigated(navigationType, direction, article, canShare);
        }
    }

    /**
     * Target of onCommentInputShown and track(Article, String), so their article and action checks
     * happen here.
     */
    @Override
    public void onArticleAction(Article article, String action) {
        if (article == null) {
            Intrinsics.checkNotNullParameter(null, "article");
            throw null;
        }
        if (action == null) {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        }
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).onArticleAction(article, action);
        }
    }

    /** The collections' name for onArticleAction (an article added to a collection). */
    public void track(Article article, String action) {
        // The action string is passed through unchanged; any value, including an empty one,
        // reaches the trackers.
        onArticleAction(article, action);
    }

    /** A page view given by its path alone, sent to every tracker. */
    @Override
    public void trackPage(String path) {
        // The interface entry point for page views; the check and the loop live in
        // validatePageUrl, shared with track(String) and the registration methods.
        validatePageUrl(path);
    }

    /**
     * Checks only that the path is non-null; it does not inspect the content, so an empty path is
     * forwarded as is. Calling it directly has the same effect as trackPage.
     */
    public final void validatePageUrl(String pageURL) {
        if (pageURL == null) {
            Intrinsics.checkNotNullParameter(null, "pageURL");
            throw null;
        }
        // Each tracker receives the same path string in list order; an exception from one stops
        // the rest.
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((Tracker) it.next()).trackPage(pageURL);
        }
    }
}
