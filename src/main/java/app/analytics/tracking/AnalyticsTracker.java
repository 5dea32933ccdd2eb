/*
 * Turns each Tracker callback into one debug log line: every method writes a fixed event name,
 * sometimes followed by details taken from its arguments, to Logger.instance under the tag
 * "Analytics" with an empty format-argument array. The class keeps no fields and no state, so
 * callbacks may arrive in any order and each call stands alone. Most methods check their reference
 * arguments in parameter order, and the first null one ends the call with a NullPointerException
 * before anything is logged. A line is therefore written only when every checked argument is
 * present, and a failed check leaves no partial message behind.
 */
package app.analytics.tracking;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.catalog.Publication;
import app.core.ScreenNavigator;
import app.issue.page.Article;
import app.issue.page.MediaPage;
import app.library.item.LibraryItem;
import app.notify.log.Logger;
import app.util.StringUtils;

import java.util.Arrays;

/**
 * With no fields, one instance can serve every caller and every thread without coordination, since
 * each method only reads its own arguments.
 */
public final class AnalyticsTracker implements app.analytics.tracking.Tracker {
    @Override // app.analytics.tracking.Tracker
    public void onTermSearched(Activity context, String term) {
        // `throw null` throws a NullPointerException; context is required here but never
        // contributes to the logged text.
        if (context == null) {
            throw null;
        } else if (term != null) {
            // The trailing space in the prefix keeps the event name apart from the term that
            // StringUtils.newBuilder receives with it.
            Logger.instance.log("Analytics", StringUtils.newBuilder("PR_Search_Activated ", term), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onCollectionOpened(Activity context, Collection collection) {
        if (context == null) {
            throw null;
        } else if (collection != null) {
            // Only the collection's name field goes into the message; the collection itself must
            // be non-null for that field read to be reached.
            Logger.instance.log("Analytics", StringUtils.newBuilder("screen_PR_Bookmarks ").append(collection.name).toString(), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onItemAction(MediaPage.MediaType type, String action) {
        if (type == null) {
            throw null;
        } else if (action != null) {
            // Concatenation uses the toString of type, so with a type printed as VIDEO and action
            // "play" the line reads "richMediaTracking VIDEO play".
            Logger.instance.log("Analytics", "richMediaTracking " + type + " " + action, new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onLogin() {
        // Methods without arguments cannot fail a check and always write the same fixed line.
        Logger.instance.log("Analytics", "event_PR_Signin_Form", new Object[0]);
    }

    @Override
    public void onLogout() {
        Logger.instance.log("Analytics", "event_PR_Signup_Form", new Object[0]);
    }

    @Override
    public void onMenuClosed(Activity activity) {
        if (activity == null) {
            // The activity is only tested for presence and adds nothing to the text.
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_PR_MySubscriptions", new Object[0]);
        }
    }

    @Override
    public void onSettingsOpened(Activity context) {
        if (context == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_PR_Feed_Flow", new Object[0]);
        }
    }

    @Override
    public void onAppForeground() {
        Logger.instance.log("Analytics", "PR_Threshold_10articlesFeed", new Object[0]);
    }

    @Override
    public void onReaderOpened() {
        Logger.instance.log("Analytics", "PR_Threshold_10issuesopen", new Object[0]);
    }

    @Override
    public void onReaderClosed() {
        Logger.instance.log("Analytics", "PR_Threshold_30articlesFeed", new Object[0]);
    }

    @Override // app.analytics.tracking.Tracker
    public void onNewspaperChanged(Publication newspaper) {
        if (newspaper == null) {
            throw null;
        } else {
            // The publication's getTitle() result follows the prefix; the title itself is not
            // checked, only the publication.
            Logger.instance.log("Analytics", StringUtils.newBuilder("PR_Favorite_Removed ").append(newspaper.getTitle()).toString(), new Object[0]);
        }
    }

    @Override
    public void onNewspaper(Publication newspaper) {
        if (newspaper == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", StringUtils.newBuilder("PR_Favorite_Added ").append(newspaper.getTitle()).toString(), new Object[0]);
        }
    }

    @Override
    public void onArticleAction(Article article, String action) {
        if (article == null) {
            throw null;
        } else if (action != null) {
            // action sits between the prefix and " for " inside startBuilder, and the article
            // title is appended last, so the title always ends the message.
            Logger.instance.log("Analytics", StringUtils.startBuilder("PR_Bookmark_Changed ", action, " for ").append(article.getTitle()).toString(), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onContentShared(Tracker.ShareContent content, String title) {
        if (content == null) {
            throw null;
        } else if (title != null) {
            // Both parts are concatenated with a single space; content appears as its toString.
            Logger.instance.log("Analytics", "PR_Shared " + content + " " + title, new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onFavoriteAdded(Activity activity) {
        if (activity == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_PR_Downloaded", new Object[0]);
        }
    }

    @Override
    public void onSignOut() {
        Logger.instance.log("Analytics", "event_sign_up", new Object[0]);
    }

    @Override
    public void onArticleViewed(Activity context, Article article) {
        if (context == null) {
            throw null;
        } else if (article != null) {
            Logger.instance.log("Analytics", StringUtils.newBuilder("screen_PR_Article_Text ").append(article.getTitle()).toString(), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onTransition(String from, String to) {
        if (from == null) {
            throw null;
        } else if (to != null) {
            Logger.instance.log("Analytics", "PR_Translate " + from + " to " + to, new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onActivityStopped(Activity context) {
        if (context == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_explore_supplement_screen", new Object[0]);
        }
    }

    /**
     * There is no null check here and the text is fixed, so a null LibraryItem is accepted.
     * trackReplicaScreen rejects it.
     */
    @Override
    public void onEditionDownloaded(LibraryItem newspaper) {
        Logger.instance.log("Analytics", "trackReplicaPage", new Object[0]);
    }

    @Override
    public void onPurchase(double price, String currency) {
        // price is a primitive double and can never be null, so currency is the only value that
        // needs a check.
        if (currency != null) {
            // The "%.2f" format rounds the price half-up to two decimals using the default locale:
            // 4.5 becomes "4.50" and 3.456 becomes "3.46", and a comma-separator locale prints
            // "4,50". The one-element array from Arrays.copyOf is passed as the varargs array, so
            // the price is the single format argument.
            Logger.instance.log("Analytics", StringUtils.newBuilder("ecommerce_purchase ").append(String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(price)}, 1))).append(' ').append(currency).toString(), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onCategoryTermSelected(Activity context, String type, String term) {
        // Checks run as context, then type, then term; the first null one throws and later ones
        // are never examined.
        if (context == null) {
            throw null;
        } else if (type == null) {
            throw null;
        } else if (term != null) {
            // type and term follow the event name, each preceded by a single space.
            Logger.instance.log("Analytics", "PR_Search_Dropdown_Clicked " + type + " " + term, new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onDialogShown(Activity context) {
        if (context == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_explore_publication_details", new Object[0]);
        }
    }

    @Override
    public void onEditionViewed(Activity context, LibraryItem newspaper) {
        if (context == null) {
            throw null;
        } else if (newspaper != null) {
            // The title is read through getMetadata().title, so a null metadata object would still
            // throw a NullPointerException here after every argument check has passed.
            Logger.instance.log("Analytics", StringUtils.newBuilder("screen_PR_Replica ").append(newspaper.getMetadata().title).toString(), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onSearchOpened(Activity context) {
        if (context == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_auth_sign_in", new Object[0]);
        }
    }

    @Override // app.analytics.tracking.Tracker
    public void onServiceCall(String method, Service service) {
        if (method == null) {
            throw null;
        } else if (service != null) {
            // Only the method string is written; service must still be non-null, or the call
            // throws before logging.
            Logger.instance.log("Analytics", StringUtils.newBuilder("event_login method=", method), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onArticleNavigated(String navigationType, String direction, Article article, boolean isReadyMode) {
        // navigationType, direction and article are checked in that order; isReadyMode is a
        // primitive and needs no check.
        if (navigationType == null) {
            throw null;
        } else if (direction == null) {
            throw null;
        } else if (article != null) {
            // Neither article nor isReadyMode appears in the text; the line carries only the
            // navigation type and the direction.
            Logger.instance.log("Analytics", "storiesNavigation " + navigationType + " " + direction, new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onEditionOpened(Activity context, LibraryItem newspaper) {
        if (context == null) {
            throw null;
        } else if (newspaper != null) {
            // Same metadata-title lookup as the replica event, with a different prefix; the same
            // NullPointerException applies if the metadata object is null.
            Logger.instance.log("Analytics", StringUtils.newBuilder("screen_PR_Issue_Flow ").append(newspaper.getMetadata().title).toString(), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onShareOpened(Activity context) {
        if (context == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_auth_sign_up", new Object[0]);
        }
    }

    @Override
    public void onSearchClosed(Activity context) {
        if (context == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_explore_online_stories", new Object[0]);
        }
    }

    @Override
    public void onArticleSelected(Activity context, Article article) {
        if (context == null) {
            throw null;
        } else if (article != null) {
            Logger.instance.log("Analytics", StringUtils.newBuilder("screen_PR_Comments ").append(article.getTitle()).toString(), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onDialogDismissed(Activity context) {
        if (context == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_auth_social_sign_up", new Object[0]);
        }
    }

    @Override
    public void onAppBackground() {
        Logger.instance.log("Analytics", "PR_BillingInfo_Form", new Object[0]);
    }

    @Override
    public void onCardAction(Tracker.BannerCard card, Tracker.BannerAction action, Tracker.BannerContext context) {
        if (card == null) {
            throw null;
        } else if (action == null) {
            throw null;
        } else if (context != null) {
            // Each part comes from its getValue() and the parts are separated by single spaces,
            // giving "PR_Banner <card> <action> <context>" in that fixed order.
            Logger.instance.log("Analytics", StringUtils.newBuilder("PR_Banner ").append(card.getValue()).append(' ').append(action.getValue()).append(' ').append(context.getValue()).toString(), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onActivityLaunched(Activity activity) {
        if (activity == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_splash", new Object[0]);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_expired_free_trial", new Object[0]);
        }
    }

    @Override
    public void onLaunch(Activity activity) {
        if (activity == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_welcome", new Object[0]);
        }
    }

    @Override
    public void onSectionViewed(Activity context, String section) {
        if (context == null) {
            throw null;
        } else if (section != null) {
            // The section string goes to newBuilder together with the prefix, whose trailing space
            // separates the two.
            Logger.instance.log("Analytics", StringUtils.newBuilder("screen_PR_Settings ", section), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_home_latest_issues", new Object[0]);
        }
    }

    @Override
    public void onActivityPaused(Activity context) {
        if (context == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_free_trial", new Object[0]);
        }
    }

    @Override
    public void onTextCopied(String copy) {
        if (copy == null) {
            throw null;
        } else {
            // The copied text itself is logged after the prefix, so it can make the line as long
            // as the copy.
            Logger.instance.log("Analytics", StringUtils.newBuilder("PR_UI_SubscribeToReadButton ", copy), new Object[0]);
        }
    }

    @Override
    public void onSelectionChanged(ScreenNavigator.NavigationSection section) {
        if (section == null) {
            throw null;
        } else {
            // The text after the prefix is whatever the section's toString returns.
            Logger.instance.log("Analytics", "PR_Main_Menu " + section, new Object[0]);
        }
    }

    @Override
    public void onMenuOpened(Activity context) {
        if (context == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_PR_Accounts", new Object[0]);
        }
    }

    @Override
    public void onSearchTerm(Activity context, String term, Tracker.SearchContext contextName) {
        if (context == null) {
            throw null;
        } else if (term == null) {
            throw null;
        } else if (contextName != null) {
            // term comes first, then " on " and the search context's toString; term "jazz" with a
            // context printed as LIBRARY gives "screen_PR_Search jazz on LIBRARY".
            Logger.instance.log("Analytics", "screen_PR_Search " + term + " on " + contextName, new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onDeepLink(Activity context, String path) {
        if (context == null) {
            throw null;
        } else if (path != null) {
            // The path string is passed unchanged to newBuilder after the prefix.
            Logger.instance.log("Analytics", StringUtils.newBuilder("screen_PR_Catalog ", path), new Object[0]);
        } else {
            throw null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (activity == null) {
            throw null;
        } else {
            Logger.instance.log("Analytics", "screen_home_latest_news", new Object[0]);
        }
    }

    @Override
    public void onFlush() {
        Logger.instance.log("Analytics", "add_payment_info", new Object[0]);
    }
}
