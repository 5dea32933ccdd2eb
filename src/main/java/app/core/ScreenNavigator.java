/*
 * Opens app screens by pushing Conductor controllers onto routers. Most methods pack their
 * arguments into a Bundle or Intent, wrap the controller (often in a ControllerHolder) in a
 * RouterTransaction whose change handlers come from createDefaultTransition, and push it.
 * Section-level screens go through navigateToController, which keys each controller by its class
 * (plus the news feed's mode), reuses a matching top screen or backstack entry, and otherwise
 * builds the controller by reflection and tags its transaction with that key. A request code other
 * than -1 travels as the requestForResult argument. Subclasses supply the root screen and the
 * intents, and several methods cast this to PublicationsRouter.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.NavigationBarButton;
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile;

import piano.auth.PianoAuthFragment;
import app.account.details.AccountDetailsFragment;
import app.account.subscriptions.ui.BillingInfoFragment;
import app.account.subscriptions.ui.SubscriptionPlansDialog;
import app.notify.ServiceRegistry;
import app.ixnotor.ui.IxnoTorViewController;
import app.notify.log.Logger;
import app.library.item.LibraryItem;
import app.issue.page.Article;
import app.page.reader.ArticleInfo;
import app.authorization.ui.AuthorizationPresenter;
import app.resource.download.TranslationLanguages;
import app.article.util.ArticleUtils;
import app.publications.hub2.PublicationsHubViewController;
import app.collections.view.CollectionsViewController;
import app.ui.router.PublicationsRouter;
import app.library.seeall.MoreViewController;
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;
import app.ui.router.PublicationsRouter;
import app.library.seeall.MoreViewController;
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;
import app.authorization.AuthorizationViewController;
import app.publications.hub2.IssueListController;
import app.publications.hub2.LocalStoreHubFragment;
import app.publications.hub2.PublicationDetailsViewController;
import app.publications.hub2.PublicationsSearchViewController;
import app.radio.ui.RadioViewController;
import app.library.model.FeedSection;
import app.feed.home.ArticleSource;
import app.articlehtml.ArticleHtmlController.ViewMode;
import app.transition.ActivityResultHandler;
import app.core.transition.NavigationDelegate;
import app.oem.onboarding.decoration.OemOnboardingViewController;
import app.transition.anim.ScaleTransition;
import app.viewcontroller.ArticleViewController;
import app.viewcontroller.ArticleSimilarViewController;
import app.viewcontroller.BaseDialogController;
import app.viewcontroller.ControllerHolder;
import app.account.details.ChangePasswordDialog;
import app.account.details.EditPersonalInfoDialog;
import com.evsanor.pressreader.android.view.model.UserInfo;
import app.viewcontroller.CreatePostController;
import app.viewcontroller.ModelController;
import app.viewcontroller.NewsFeedController;
import app.viewcontroller.PaymentConfirmationFragment;
import app.viewcontroller.PaymentOptionsFragment;
import app.viewcontroller.PopupViewController;
import app.viewcontroller.SettingsViewController;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.bluelinelabs.conductor.internal.ThreadUtils;

public abstract class ScreenNavigator {

    /**
     * Each member is a section that a navigation bar button can stand for; addNavigationButton
     * stores one on each button, and setNavigationButtonActive compares buttons against it.
     */
    public enum NavigationSection {
        HOME, MY_LIBRARY, MORE, LOCAL_STORE, BOOKMARKS, BOOKMARKS_ANON, HOTSPOT_MAP, ACCOUNTS, ACCOUNTS_TABLET, SETTINGS, ABOUT, BLOG, HELP_CENTER, SIGNIN, EXIT;

        /**
         * The two bookmark members share one label, as do the two account members. Every member
         * has a case, so the empty default is reached only by a member added later without one.
         */
        public String getAnalyticsName() {
            switch (this) {
                case MY_LIBRARY:
                    return "Downloaded";
                case LOCAL_STORE:
                    return "Browse";
                case BOOKMARKS:
                case BOOKMARKS_ANON:
                    return "Bookmarks";
                case HOME:
                    return "For You";
                case HOTSPOT_MAP:
                    return "Hotspot Map";
                case ACCOUNTS:
                case ACCOUNTS_TABLET:
                    return "Accounts";
                case BLOG:
                    return "Blog";
                case ABOUT:
                    return "About";
                case SETTINGS:
                    return "Settings";
                case HELP_CENTER:
                    return "Help Center";
                case MORE:
                    return "More";
                case SIGNIN:
                    return "Sign in";
                case EXIT:
                    return "Exit";
                default:
                    return "";
            }
        }
    }

    /**
     * Holds objects handed to screens outside a Bundle, keyed by each object's hashCode.
     * createArticleBundle fills this map and nothing in this class removes entries, so each stored
     * object stays reachable through the navigator.
     */
    public final Map<Integer, Object> sharedObjects = new HashMap<>();
    public final Context context;
    public NavigationDelegate delegate = null;

    /**
     * The context is kept for building intents (createNewspaperIntent), reading resources
     * (isLocalStoreEnabled) and the feedback handlers in showFeedback; the static helpers take
     * their own context instead.
     */
    public ScreenNavigator(Context context) {
        this.context = context;
    }

    public abstract Intent createHomeIntent();

    /**
     * The home section's controller class; pushDefaultSection, pushNextSection, pushIntent and
     * isLocalStoreRoot all navigate or decide by it.
     */
    public abstract Class getRootControllerClass();

    /**
     * createAuthorizationPresenter returns this method's result unchanged.
     */
    public abstract AuthorizationPresenter createScreenForActivity(Activity activity);

    public abstract Intent createDefaultIntent();

    /**
     * Returns the host's main router, or null when the context neither is a navigation host nor
     * wraps an Activity.
     */
    public static Router getRouterFromContext(Context context) {
        ActivityResultHandler navigationHost = getNavigationHost(context);
        return navigationHost != null ? navigationHost.getRouter() : null;
    }

    /**
     * Returns the host's back router, which openIssues and openStartPage push onto; it is null in
     * the same cases as getRouterFromContext.
     */
    public static Router getCurrentRouter(Context context) {
        ActivityResultHandler navigationHost = getNavigationHost(context);
        return navigationHost != null ? navigationHost.getBackRouter() : null;
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity turns up; for
     * example, a themed wrapper around an Activity yields that Activity after one step. A chain
     * ending in any other context gives null. The cast to T is unchecked, so a wrong T fails with
     * ClassCastException at the caller's assignment.
     */
    public static <T extends Activity> T getActivityFromContext(Context context) {
        if (context instanceof Activity) {
            return (T) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /** The download button's name for getActivityFromContext. */
    public static Activity activityFromContext(Context context) {
        return getActivityFromContext(context);
    }

    /** The search views' name for getActivityFromContext. */
    public static <T extends Activity> T findActivity(Context context) {
        return getActivityFromContext(context);
    }

    /**
     * Returns the context itself when it implements ActivityResultHandler. For a wrapper, it
     * returns the Activity found by getActivityFromContext cast to the handler type: this throws
     * ClassCastException if that Activity does not implement it, and gives null if no Activity is
     * found.
     */
    public static ActivityResultHandler getNavigationHost(Context context) {
        if (context instanceof ActivityResultHandler) {
            return (ActivityResultHandler) context;
        } else if (context instanceof ContextWrapper) {
            return (ActivityResultHandler) getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * The hub is wrapped in a ControllerHolder and slides in and out with the default transition.
     * The transaction is untagged, so navigateToController never finds it, and repeated calls
     * stack new hubs.
     */
    public void pushCatalog(Router router, Bundle bundle) {
        PublicationsHubViewController catalog = new PublicationsHubViewController(bundle);
        ControllerHolder container = new ControllerHolder(catalog);
        RouterTransaction fragment = RouterTransaction.with(container);
        fragment.pushChangeHandler(createDefaultTransition(true));
        fragment.popChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * The hub's search (the local-store hub's name for pushPublicationsSearch): the publications
     * found for the filter's text; onlyTitles lists titles without their issues.
     */
    public void pushCatalog(Router router, NewspaperFilter filter, boolean onlyTitles) {
        pushPublicationsSearch(router, filter, onlyTitles);
    }

    /**
     * Only a valid default service is passed on. With none, the Bundle stays empty and
     * navigateToController treats the call as argument-free, just reactivating an account screen
     * already on top; a service_id instead makes it replace an existing one.
     */
    public final void pushServiceAccount(Router router) {
        Service service = ServiceRegistry.getDefaultService();
        if (service != null && !service.isValid()) {
            service = null;
        }
        Bundle bundle = new Bundle();
        if (service != null) {
            bundle.putLong("service_id", service.serviceId);
        }
        navigateToController(router, app.account.details.HomeController.class, bundle);
    }

    /**
     * Adding the Custom Tabs session extra, even with a null binder, asks a browser that supports
     * Custom Tabs to open the page as a custom tab, and instant apps are allowed. A bad URI or a
     * failed start, such as no app handling the link, is logged under launchExternalWebViewer and
     * swallowed, so the caller gets no signal.
     */
    public void openExternalWebPage(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle b = new Bundle();
            b.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(b);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

        Bundle b = new Bundle();
        intent.putExtras(b);
        try {
            intent.setData(Uri.parse(uri));
            androidx.core.content.ContextCompat.startActivity(context, intent, null);
        } catch (Exception e) {
            Logger.warnException("launchExternalWebViewer", e);
        }
    }

    /**
     * The date is formatted as yyyyMMdd in Locale.US so the digits never depend on the device
     * locale; for example, the fifth of March gives a string ending in 0305. A null date sends no
     * date, and -1 asks for no result.
     */
    public void pushIssueByDate(Router router, String titleId, Date date) {
        String dateString = date != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(date) : null;
        pushIssue(router, titleId, null, dateString, -1);
    }

    /**
     * Formats the date the same way as pushIssueByDate and also carries the service name as
     * service_name.
     */
    public void pushIssueByDateAndService(Router router, String titleId, String serviceName, Date date) {
        String dateString = date != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(date) : null;
        pushIssue(router, titleId, serviceName, dateString, -1);
    }

    /**
     * Opens the issue details screen without forcing a download.
     */
    public void pushIssue(Router router, String title, String serviceName, String issueDate, int requestCode) {
        pushIssueWithDownload(router, title, serviceName, issueDate, false, requestCode);
    }

    /**
     * The issue details screen of one edition (the same screen as pushIssue); the issue's
     * version does not change which screen opens.
     */
    public void openIssueDetails(Router router, String title, int version, String issueDate, int requestCode) {
        pushIssue(router, title, null, issueDate, requestCode);
    }

    /**
     * No library tag is passed, and the subscribe button is enabled because isBrowse is true.
     */
    public void pushIssueWithDownload(Router router, String title, String serviceName, String issueDate, boolean forceDownload, int requestCode) {
        pushIssueFull(router, title, serviceName, issueDate, forceDownload, requestCode, null, true);
    }

    /**
     * The title id and the subscribe flag are always written; every other key is written only when
     * set, so the screen sees a missing key rather than null, false or -1. The library tag travels
     * under the key title. The transaction gets no change handlers and no tag, so
     * navigateToController cannot find this screen later.
     */
    public void pushIssueFull(Router router, String title, String serviceName, String issueDate, boolean forceDownload, int requestCode, String addToLibraryTag, boolean isBrowse) {
        Bundle b = new Bundle();
        b.putString("new_order_cid", title);
        b.putBoolean("subscribe_button_enabled", isBrowse);
        if (serviceName != null) {
            b.putString("service_name", serviceName);
        }
        if (issueDate != null) {
            b.putString("new_order_date", issueDate);
        }

        if (forceDownload) {
            b.putBoolean("forceDownload", true);
        }

        if (requestCode != -1) {
            b.putInt("requestForResult", requestCode);
        }

        if (addToLibraryTag != null) {
            b.putString("title", addToLibraryTag);
        }
        PublicationDetailsViewController rootController = new PublicationDetailsViewController(b);
        RouterTransaction fragment = RouterTransaction.with(rootController);
        router.pushController(fragment);
    }

    /**
     * Opens the sign-in screen through the launcher screen, which pushes it on its dialog router.
     */
    public void openAuthorization(Context context) {
        // The launch intent of this app's own package carries forceOpenViewController, and
        // navigateToController leaves that key out when deciding whether a screen has arguments.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("forceOpenViewController", "AuthorizationViewController");
        context.startActivity(intent);
    }

    /**
     * Opens the reader activity for the item's issue id. NEW_TASK allows starting it from the
     * stored context even when that is not an Activity, and CLEAR_TOP closes the activities above
     * an existing instance in the task.
     */
    public Intent createNewspaperIntent(LibraryItem item) {
        return new Intent(context, NewspaperView.class)
                .putExtra("issue_id", item.getMetadata().id)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Every key is written even when its value is null, so whoever reads the bundle can get null
     * for any of the four strings.
     */
    public Bundle createIssueBundle(String title, String cid, String date, String serviceName, boolean doNeedTToAddBackPageview) {
        Bundle b = new Bundle();
        b.putString("issue_title", title);
        b.putString("issue_cid", cid);
        b.putString("issue_date", date);
        b.putString("issue_service_name", serviceName);
        b.putBoolean("issue_back_pageview", doNeedTToAddBackPageview);
        return b;
    }

    /**
     * A plain object cannot go into a Bundle, so it is parked in sharedObjects under its hashCode
     * and only that int travels; for example, an article with hashCode 42 gives shared_object_key
     * 42 and a map entry under 42. Two objects with equal hash codes overwrite each other, and a
     * null article throws NullPointerException.
     */
    public Bundle createArticleBundle(String articleCid, Object article) {
        Bundle bundle = new Bundle();
        bundle.putString("issue_article_id", articleCid);
        bundle.putInt("shared_object_key", article.hashCode());
        sharedObjects.put(article.hashCode(), article);
        return bundle;
    }

    public abstract void pushCollection(Router router, String newsFeedId, Collection collection, String breakingNews);

    public abstract void pushCustomPage(Router router, Article article, ArticleInfo customPage, ArticleSource articleSource, app.pdf.PdfDocumentController pdfModelBlockContainer,
                                        TranslationLanguages.Language translationLanguage, Runnable finish);

    /**
     * Shows the payment confirmation screen for the chosen trial plan, with the three parcelables
     * and the trial-dialog flag in one Bundle.
     */
    public void pushTrialSubscription(Router router, Subscription subscription, BillingInfoUiData info, Service service, boolean doNeedToNavigateToTrialDialog, int requestCode) {
        Bundle dataBundle = new Bundle();
        dataBundle.putParcelable("selected_subscription", subscription);
        dataBundle.putParcelable("extra_service", service);
        dataBundle.putParcelable("billing_info", info);
        dataBundle.putBoolean("navigate_to_trial_dialog", doNeedToNavigateToTrialDialog);
        pushWithRequestCodeDefault(router, dataBundle, requestCode);
    }

    /**
     * The payment confirmation for buying the one issue.
     */
    public void pushPayAsYouGo(Router router, GetIssuesResponse issuesResponse, BillingInfoUiData info, int requestCode) {
        Bundle dataBundle = new Bundle();
        dataBundle.putParcelable("get_issues_response", issuesResponse);
        dataBundle.putParcelable("billing_info", info);
        pushWithRequestCodeDefault(router, dataBundle, requestCode);
    }

    /**
     * The payment confirmation for buying a bundle product that holds the issue.
     */
    public void pushBundlePurchase(Router router, BundleProduct bundleProduct, GetIssuesResponse issuesResponse, BillingInfoUiData info, int requestCode) {
        Bundle dataBundle = new Bundle();
        dataBundle.putParcelable("selected_bundle_product", bundleProduct);
        dataBundle.putParcelable("get_issues_response", issuesResponse);
        dataBundle.putParcelable("billing_info", info);
        pushWithRequestCodeDefault(router, dataBundle, requestCode);
    }

    /**
     * serviceId is unboxed into the Bundle, so a null value throws NullPointerException.
     * RETAIN_DETACH keeps the controller's view while it is detached, and the controller is
     * returned so the caller can keep working with it.
     */
    public IxnoTorViewController pushServiceRouter(Router router, Long serviceId) {
        Bundle bundle = new Bundle();
        bundle.putLong("service_id", serviceId);
        IxnoTorViewController ixnoTor = new IxnoTorViewController(bundle);
        ixnoTor.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        router.pushController(RouterTransaction.with(ixnoTor));
        return ixnoTor;
    }

    /** Back on the router: pops its top screen, as the back key does. */
    public void navigateBack(Router router) {
        router.handleBack();
    }

    /**
     * Only a controller on the main router drives the bar, and only while its view exists. Each
     * child of the bar is cast to NavigationBarButton, so a child of any other type throws. Every
     * button is reset, so only the buttons whose actionType equals section end up active.
     */
    public void setNavigationButtonActive(BaseDialogController controller, NavigationSection section) {

        Router router = controller.getRouter();
        if (router == null || !router.equals(controller.getMainRouter())) {
            return;
        }

        if (controller.getView() == null) {
            Logger.warn("setNavigationButtonActive", "View controller is not attached to activity");
            return;
        }

        ViewGroup navigationContainer = (ViewGroup) controller.getActivity().findViewById(ResourceIds2.navigation_bar);
        if (navigationContainer == null) {
            Logger.warn("setNavigationButtonActive", "Cannot find navigationBar");
            return;
        }

        for (int i = 0; i < navigationContainer.getChildCount(); i++) {
            NavigationBarButton button = (NavigationBarButton) navigationContainer.getChildAt(i);
            button.setActive(button.actionType == section);
        }
    }

    /**
     * Opens the post editor, adding article_id only when an address is given; it is wrapped and
     * animated the same way as the catalog.
     */
    public void pushArticle(Router router, String address) {
        Bundle bundle = new Bundle();
        if (address != null) {
            bundle.putString("article_id", address);
        }
        CreatePostController rootController = new CreatePostController(bundle);
        ControllerHolder container = new ControllerHolder(rootController);

        RouterTransaction fragment = RouterTransaction.with(container);
        fragment.pushChangeHandler(createDefaultTransition(true));
        fragment.popChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * Pushes onto the host's back router through pushWithFullScreen, so the screen shown is the
     * sign-in screen chosen there, with both flags false and the issues result as its argument.
     */
    public void openIssues(Context context, GetIssuesResponse getIssuesResult) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("toLocalStore", false);
        bundle.putBoolean("open_bookmarks", false);
        bundle.putParcelable("get_issues_result", getIssuesResult);
        pushWithFullScreen(getNavigationHost(context).getBackRouter(), bundle, -1);
    }

    /** Opens the issues screen with no issues result at hand. */
    public void openIssuesRoot(Context context) {
        // A null result is stored in the Bundle as a null parcelable.
        openIssues(context, null);
    }

    /** The article views' names for the navigation members above. */
    public void openIssue(Context context, GetIssuesResponse getIssuesResult) {
        openIssues(context, getIssuesResult);
    }

    /**
     * Same as pushIssuesNavigation; the result goes to the start page that the subclass
     * implements.
     */
    public void openIssue(Router router, GetIssuesResponse issuesResponse, boolean navigateToTrialDialog) {
        pushIssuesNavigation(router, issuesResponse, navigateToTrialDialog);
    }

    public void openIssue(Router router, String title, String serviceName, String issueDate, int requestCode) {
        pushIssue(router, title, serviceName, issueDate, requestCode);
    }

    /**
     * Both login helpers relaunch the app with the sign-in screen forced open.
     */
    public void showLogin(Context context) {
        openAuthorization(context);
    }

    /** The sign-in screen, where a forgotten password is restored. */
    public void showForgotPassword(Context context) {
        openAuthorization(context);
    }

    /**
     * The arguments and the request code go straight to pushWithFullScreen.
     */
    public void openSignIn(Router router, Bundle bundle, int requestCode) {
        pushWithFullScreen(router, bundle, requestCode);
    }

    public void openAccount(Router router) {
        pushServiceAccount(router);
    }

    /**
     * A null Bundle selects the first pushCatalog overload, which opens the hub with no arguments.
     */
    public void showCatalog(Router router) {
        pushCatalog(router, null);
    }

    public void openCatalog(Router router) {
        pushCatalog(router, null);
    }

    /**
     * Catalog search opens the local store hub with the intent's extras.
     */
    public void showCatalogSearch(Router router, Intent intent) {
        showLocalStore(router, intent);
    }

    public Intent getIssueIntent(LibraryItem item) {
        return createNewspaperIntent(item);
    }

    public AuthorizationPresenter createAuthorizationPresenter(Activity activity) {
        return createScreenForActivity(activity);
    }

    /**
     * The opinion hub has no screen in this app: the text view's caller treats this as never
     * returning (it throws right after the call).
     */
    public void openOpinionHub() {
        throw new UnsupportedOperationException("openOpinionHub");
    }

    /**
     * Pushes with null arguments and no request code onto the host's back router.
     */
    public void openStartPage(Context context) {
        pushWithFullScreen(getNavigationHost(context).getBackRouter(), null, -1);
    }

    /**
     * Builds the same Bundle as openIssues, but both flags are chosen by the caller.
     */
    public void pushIssuesWithOptions(Router router,
                                      boolean openLocalStore,
                                      boolean openBookmarks,
                                      GetIssuesResponse getIssuesResult) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("toLocalStore", openLocalStore);
        bundle.putBoolean("open_bookmarks", openBookmarks);
        bundle.putParcelable("get_issues_result", getIssuesResult);
        pushWithFullScreen(router, bundle, -1);
    }

    /**
     * A request code forces a Bundle into existence so requestForResult can be added; without one,
     * a null bundle is passed on as it is. The account's newStartPage feature chooses between
     * AuthorizationViewController and the alternative auth fragment. Only a push handler is set on
     * this transaction.
     */
    public void pushWithFullScreen(Router router, Bundle bundle, int requestCode) {
        if (requestCode != -1) {
            bundle = bundle != null ? bundle : new Bundle();
            bundle.putInt("requestForResult", requestCode);
        }
        // Every subclass must be a PublicationsRouter or this cast throws; pushNextSection and
        // pushIntent rely on the same rule.
        PublicationsRouter navigator = (PublicationsRouter) this;
        boolean newStartPage = navigator.accountState.features.newStartPage;
        ControllerHolder container;
        if (newStartPage) {
            container = new ControllerHolder(new AuthorizationViewController(bundle));
        } else {
            container = new ControllerHolder(new PianoAuthFragment(bundle));
        }

        RouterTransaction fragment = RouterTransaction.with(container);
        fragment.pushChangeHandler(navigator.createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * The order flow's access screen (OrderHelper.showAccessDialog, which waits for the IssueEvent
     * a purchase posts): the payment options for the issue in the bundle's get_issues_result.
     */
    public void showAuthScreen(Router router, Bundle bundle) {
        ControllerHolder container = new ControllerHolder(new PaymentOptionsFragment(bundle));
        RouterTransaction fragment = RouterTransaction.with(container);
        fragment.pushChangeHandler(createDefaultTransition(true));
        fragment.popChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * Despite its name, it returns a horizontal slide. The flag is inverted into
     * HorizontalChangeHandler's removesFromViewOnPush, so true keeps the screen below attached
     * during a push and false removes it.
     */
    public ControllerChangeHandler createFadeTransition(boolean reverseOrder) {
        return new com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler(!reverseOrder);
    }

    /**
     * Hands the issues result and the trial flag to the subclass's start page, without a request
     * code.
     */
    public void pushIssuesNavigation(Router router, GetIssuesResponse issuesResponse, boolean navigateToTrialDialog) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("get_issues_result", issuesResponse);
        bundle.putBoolean("navigate_to_trial_dialog", navigateToTrialDialog);
        pushStartPageForResult(router, bundle, -1);
    }

    /**
     * Subclasses implement it; a requestCode of -1 means no result is wanted.
     */
    public abstract void pushStartPageForResult(Router router, Bundle bundle, int requestCode);

    /** The publications hub's premium offer for unlimited trials: the start page with these arguments. */
    public void pushPremiumReadMore(Router router, Bundle args) {
        pushStartPageForResult(router, args, -1);
    }

    /**
     * Opens the billing details screen with the service, through pushGeneralForResult.
     */
    public void pushBilling(Router router, BillingInfoUiData billingInfo, Service service, int requestCode) {
        Bundle dataBundle = new Bundle();
        dataBundle.putParcelable("billing_info", billingInfo);
        dataBundle.putParcelable("extra_service", service);
        pushGeneralForResult(router, dataBundle, requestCode);
    }

    /** "Try for free" on the launcher: the plans of the current account. */
    public void showSubscription(Router router, Bundle args) {
        // Starts with an empty plan list, no preselected plan and no request code, for whatever
        // getDefaultService returns.
        pushSubscriptionList(router, ServiceRegistry.getDefaultService(), new ArrayList<Subscription>(), null, -1);
    }

    /**
     * title is stored under selected_subscription as a String. The plan list is always written,
     * and requestForResult only when a code is given; the dialog is wrapped and animated with the
     * default transition.
     */
    public void pushSubscriptionList(Router router, Service service, ArrayList<Subscription> subscriptionList, String title, int requestCode) {
        Bundle dataBundle = new Bundle();
        dataBundle.putParcelable("extra_service", service);
        dataBundle.putString("selected_subscription", title);
        dataBundle.putParcelableArrayList("subscription_list", subscriptionList);
        if (requestCode != -1) {
            dataBundle.putInt("requestForResult", requestCode);
        }
        SubscriptionPlansDialog subscription = new SubscriptionPlansDialog(dataBundle);
        ControllerHolder container = new ControllerHolder(subscription);

        RouterTransaction fragment = RouterTransaction.with(container);
        fragment.pushChangeHandler(createDefaultTransition(true));
        fragment.popChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * The news feed root opens in TopNews mode. navigateToController ignores mode when counting
     * arguments, so a feed already on top is just reactivated. Any other root gets IS_HOME, which
     * does count as an argument, so a root found in the backstack is popped and replaced by a
     * fresh one.
     */
    public void pushDefaultSection(Router router) {
        Intent target;
        if (getRootControllerClass() == NewsFeedController.class) {
            target = new Intent()
                    .putExtra("mode", ViewMode.TopNews.name());
        } else {
            target = new Intent()
                    .putExtra("IS_HOME", true);
        }
        navigateToController(router, getRootControllerClass(), target);
    }

    /** The personal-info editor for the user of the account with that id; the result comes back under requestCode. */
    public void pushEditPersonalInfo(Router router, UserInfo userInfo, long serviceId, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("user_info", userInfo);
        args.putLong("preferred_service", serviceId);
        pushAccountDialog(router, new EditPersonalInfoDialog(args), args, requestCode);
    }

    /** The change-password dialog for the account's user; the result comes back under requestCode. */
    public void pushChangePassword(Router router, Service service, UserInfo userInfo, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("preferred_service", service);
        args.putParcelable("user_info", userInfo);
        pushAccountDialog(router, new ChangePasswordDialog(args), args, requestCode);
    }

    /**
     * Serves both account dialogs. requestForResult is added to the same Bundle object the dialog
     * was built with, then the dialog is wrapped and animated with the default transition both
     * ways.
     */
    private void pushAccountDialog(Router router, BaseDialogController dialog, Bundle args, int requestCode) {
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        RouterTransaction transaction = RouterTransaction.with(new ControllerHolder(dialog));
        transaction.pushChangeHandler(createDefaultTransition(true));
        transaction.popChangeHandler(createDefaultTransition(true));
        router.pushController(transaction);
    }

    /** After a new account is registered, the main router goes to the default section. */
    public void navigateAfterRegistration(Router router) {
        pushDefaultSection(router);
    }

    /**
     * Passes no arguments, so a matching screen already on top is just reactivated, and one lower
     * in the backstack is popped back to instead of being recreated.
     */
    public void pushNextSection(Router router) {
        PublicationsRouter navigator = (PublicationsRouter) this;
        navigateToController(router, !navigator.isLocalStoreRoot() ? navigator.getRootControllerClass() : LocalStoreHubFragment.class, null);
    }

    /**
     * Shows a screen over the current one: the dialog transaction when asDialog is set, the full
     * transaction otherwise. Nothing happens without a router.
     */
    public void applyNavigation(boolean asDialog, RouterTransaction dialogTransaction, Router router, RouterTransaction transaction) {
        if (router != null) {
            router.pushController(asDialog ? dialogTransaction : transaction);
        }
    }

    /**
     * The hotspot map, searching for search when one is given; opened the way the hotspot_map deep
     * link opens it.
     */
    public void showHotspots(Router router, String search) {
        // The search text is added through DeepLinkHandler.putIfNotEmpty, and the intent then goes
        // to pushIntent, which opens the root section with those extras.
        Intent intent = i.a.a.a.deeplink.DeepLinkHandler.newIntentFor("HotspotMapViewController");
        i.a.a.a.deeplink.DeepLinkHandler.putIfNotEmpty(intent, "search", search);
        pushIntent(router, intent);
    }

    /** The web article's name for showHotspots. */
    public void openHotSpots(Router router, String filter) {
        showHotspots(router, filter);
    }

    /**
     * Opens the root section, or the local store hub when that is the root, with the intent's
     * extras. An intent without extras counts as no arguments, while any extra causes an existing
     * copy to be replaced.
     */
    public void pushIntent(Router router, Intent intent) {
        PublicationsRouter navigator = (PublicationsRouter) this;
        navigateToController(router, !navigator.isLocalStoreRoot() ? navigator.getRootControllerClass() : LocalStoreHubFragment.class, intent);
    }

    /**
     * Pushed directly without a ControllerHolder; the second constructor argument is null.
     */
    public void pushArticleList(Router router, Article page) {
        ArticleSimilarViewController controller = new ArticleSimilarViewController(page, null);
        RouterTransaction fragment = RouterTransaction.with(controller);
        fragment.pushChangeHandler(createDefaultTransition(true));
        fragment.popChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * Both search-style screens get the filter and flags in a Bundle, RETAIN_DETACH so their views
     * survive detaching, and no change handlers.
     */
    public void pushIssueList(Router router, NewspaperFilter filter, boolean haveIssues, boolean onlyTitles) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("filter", filter);
        bundle.putBoolean("haveIssues", haveIssues);
        bundle.putBoolean("onlyTitles", onlyTitles);
        Controller controller = new IssueListController(bundle);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        router.pushController(RouterTransaction.with(controller));
    }

    public void pushPublicationsSearch(Router router, NewspaperFilter filter, boolean onlyTitles) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("filter", filter);
        bundle.putBoolean("onlyTitles", onlyTitles);
        Controller controller = new PublicationsSearchViewController(bundle);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        router.pushController(RouterTransaction.with(controller));
    }

    /**
     * A null or empty query adds no extra, so the root section is reused as it is rather than
     * recreated.
     */
    public void pushSearch(Router router, String query) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(query)) {
            intent.putExtra("search", query);
        }
        pushIntent(router, intent);
    }

    /**
     * Same push as pushArticleList, but with the single-article screen.
     */
    public void pushArticleItem(Router router, Article page) {
        ArticleViewController controller = new ArticleViewController(page, null);
        RouterTransaction fragment = RouterTransaction.with(controller);
        fragment.pushChangeHandler(createDefaultTransition(true));
        fragment.popChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * The model screen receives the feed section directly in its constructor, not through a
     * Bundle.
     */
    public void pushWithModel(Router router, FeedSection model) {
        ModelController controller = new ModelController(model);
        RouterTransaction fragment = RouterTransaction.with(controller);
        fragment.pushChangeHandler(createDefaultTransition(true));
        fragment.popChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * Uses ScaleTransition when ArticleUtils.isNormalOrLarger() is true and a vertical slide
     * otherwise. immediate is inverted for both, so every caller here, passing true, gets false,
     * which for VerticalChangeHandler means the screen below is not removed during a push.
     */
    public ControllerChangeHandler createDefaultTransition(boolean immediate) {
        return ArticleUtils.isNormalOrLarger() ? new ScaleTransition(!immediate) : new VerticalChangeHandler(!immediate);
    }

    /*
     * The More screen's panes, each opened on the child router of the More screen above its root:
     * account details, my subscriptions, settings, the feedback e-mail and about.
     */
    public void showAccount(Router router) {
        // Popping to the root first keeps at most one pane above the More root; the same reset
        // comes before subscriptions, settings and about.
        router.popToRoot();
        pushServiceAccount(router);
    }

    public void showSubscriptions(Router router) {
        router.popToRoot();
        // Built with null arguments and pushed without a tag, so navigateToController does not
        // track it.
        app.account.subscriptions.ui.MySubscriptionsViewController controller = new app.account.subscriptions.ui.MySubscriptionsViewController(null);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        router.pushController(RouterTransaction.with(controller));
    }

    public void showSettings(Router router) {
        router.popToRoot();
        pushOpenSectionOne(router);
    }

    /**
     * Packs the logs with LogPacker off the main thread through StringUtils.subscribeInBackground,
     * then hands the result to FileSaveConsumer, or the error to FeedbackErrorHandler, on the main
     * thread. Unlike the other panes, it leaves the router untouched.
     */
    public void showFeedback(Router router) {
        app.util.StringUtils.subscribeInBackground(io.reactivex.Single.fromCallable(new app.notify.logging.LogPacker()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new app.settings.FileSaveConsumer(context), new app.settings.FeedbackErrorHandler(context));
    }

    public void showAbout(Router router) {
        router.popToRoot();
        navigateToController(router, com.evsanor.pressreader.android.viewcontroller.AboutViewController.class, null);
    }

    /**
     * open_section 1 counts as an argument, so an existing settings screen is popped and replaced
     * rather than reused.
     */
    public void pushOpenSectionOne(Router router) {
        Bundle bundle = new Bundle();
        bundle.putInt("open_section", 1);
        navigateToController(router, SettingsViewController.class, bundle);
    }

    /**
     * Shows the sign-in screen from pushWithFullScreen with no arguments and no request code.
     */
    public void pushDefault(Router router) {
        pushWithFullScreen(router, null, -1);
    }

    /**
     * Unlike pushWithRequestCodeDefault there is no null guard, so dataBundle must be non-null
     * whenever a request code is given.
     */
    public final void pushGeneralForResult(Router router, Bundle dataBundle, int requestCode) {
        if (requestCode != -1) {
            dataBundle.putInt("requestForResult", requestCode);
        }
        BillingInfoFragment billingInfo = new BillingInfoFragment(dataBundle);
        ControllerHolder container = new ControllerHolder(billingInfo);

        RouterTransaction fragment = RouterTransaction.with(container);
        fragment.pushChangeHandler(createDefaultTransition(true));
        fragment.popChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * A null dataBundle is replaced only when a request code needs storing; otherwise null reaches
     * the confirmation screen as it is. pushTrialSubscription, pushPayAsYouGo and
     * pushBundlePurchase all end here.
     */
    public final void pushWithRequestCodeDefault(Router router, Bundle dataBundle, int requestCode) {
        if (requestCode != -1) {
            dataBundle = dataBundle != null ? dataBundle : new Bundle();
            dataBundle.putInt("requestForResult", requestCode);
        }
        PaymentConfirmationFragment confirmation = new PaymentConfirmationFragment(dataBundle);
        ControllerHolder container = new ControllerHolder(confirmation);

        RouterTransaction fragment = RouterTransaction.with(container);
        fragment.pushChangeHandler(createDefaultTransition(true));
        fragment.popChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * Pushes onboarding directly with fixed handlers, a scale in and a fade out, whatever the
     * screen size. dataBundle must be non-null when a request code is given, and the controller is
     * returned to the caller.
     */
    public BaseDialogController pushWithRequestCode(Router router, Bundle dataBundle, int requestCode) {
        if (requestCode != -1) {
            dataBundle.putInt("requestForResult", requestCode);
        }
        OemOnboardingViewController paymentConfirmation = new OemOnboardingViewController(dataBundle);
        RouterTransaction fragment = RouterTransaction.with(paymentConfirmation);
        fragment.pushChangeHandler(new ScaleTransition(false));
        fragment.popChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false));
        router.pushController(fragment);
        return paymentConfirmation;
    }

    /**
     * dataBundle must likewise be non-null when a request code is given, and only a push handler
     * is set.
     */
    public void pushWithExtraRequest(Router router, Bundle dataBundle, int requestCode) {
        if (requestCode != -1) {
            dataBundle.putInt("requestForResult", requestCode);
        }
        RadioViewController radio = new RadioViewController(dataBundle);

        RouterTransaction fragment = RouterTransaction.with(radio);
        fragment.pushChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
    }

    /**
     * The collections screen is shown inside a popup. The anchor is held through a WeakReference,
     * so the popup does not keep a removed view from being collected. The inner collections
     * controller is returned rather than the popup, so the caller gets the content screen.
     */
    public BaseDialogController pushViewAttached(View anchorView, Router router, Bundle dataBundle, int requestCode) {

        if (dataBundle == null) {
            dataBundle = new Bundle();
        }

        if (requestCode != -1) {
            dataBundle.putInt("requestForResult", requestCode);
        }
        CollectionsViewController collections = new CollectionsViewController(dataBundle);
        PopupViewController controller = new PopupViewController(collections);
        if (anchorView != null) {
            WeakReference<View> view = new WeakReference<View>(anchorView);
            controller.anchorView = view;
        }

        RouterTransaction fragment = RouterTransaction.with(controller);
        fragment.pushChangeHandler(createDefaultTransition(true));
        fragment.popChangeHandler(createDefaultTransition(true));
        router.pushController(fragment);
        return collections;
    }

    /**
     * Keys a screen by its class's hashCode; only the news feed with an Intent argument adds its
     * mode's hashCode, defaulting to TopNews, and int overflow wraps. For example, class hash H
     * with mode TopNews gives the decimal string of H plus the hash of TopNews. Every other
     * argument is ignored, so two screens of one class share a key whatever their arguments.
     */
    public String buildControllerKey(Class controllerClass, Object initialArg) {
        int result = controllerClass.hashCode();
        if (controllerClass == NewsFeedController.class) {
            if (initialArg instanceof Intent) {
                ViewMode defaultMode = ViewMode.TopNews;
                String mode = ((Intent) initialArg).getStringExtra("mode");
                if (mode == null) {
                    mode = defaultMode.name();
                }
                result += mode.hashCode();
            }
        }
        return Integer.toString(result);
    }

    /**
     * Reactivates, returns to or creates the screen for controllerClass. initialArg may be an
     * Intent, whose extras are used, or a Bundle; anything else counts as no arguments, though it
     * is still offered to the constructor below.
     */
    public void navigateToController(Router router, Class controllerClass, Object initialArg) {
        Bundle args = null;
        if (initialArg instanceof Intent) {
            args = ((Intent) initialArg).getExtras();
        } else if (initialArg instanceof Bundle) {
            args = (Bundle) initialArg;
        }

        // A screen counts as argument-free when there are no args, or only the keys that are
        // ignored below.
        boolean isBaseController = args == null;

        // forceOpenViewController is always left out of the count, and so is mode for the news
        // feed. For example, an Intent with mode and search has size 2 and count 1, so it is not
        // argument-free.
        if (args != null) {
            int count = args.size();
            if (args.containsKey("forceOpenViewController")) {
                count--;
            }

            if (controllerClass == NewsFeedController.class) {
                if (args.containsKey("mode")) {
                    count--;
                }
            }

            isBaseController = count == 0;
        }

        String controllerKey = buildControllerKey(controllerClass, initialArg);
        boolean needNavigate = false;
        boolean onlyOneController = false;

        // The top screen's key is built from its own initial argument (getInitialArg for dialog
        // controllers, getArgs otherwise) and compared with the requested key.
        Controller topController = getTopController(router);
        boolean originalTopController = false;

        if (topController != null) {
            Object arg;
            if (topController instanceof BaseDialogController) {
                arg = ((BaseDialogController) topController).getInitialArg();
            } else {
                arg = topController.getArgs();
            }

            String currentControllerKey = buildControllerKey(topController.getClass(), arg);
            originalTopController = currentControllerKey.equals(controllerKey);
        }

        // The requested controller is already shown without extra arguments
        if (originalTopController && isBaseController) {
            topController = getTopController(router);
            if (topController instanceof BaseDialogController) {
                ((BaseDialogController) topController).onBecomeTopVisible();
            }
            return;
        }

        // Conductor's ThreadUtils.ensureMainThread throws when called off the main thread, before
        // any backstack change is made.
        ThreadUtils.ensureMainThread();
        ThreadUtils.ensureMainThread();
        // A stacked controller with the same key is brought to the top instead of being created again
        for (RouterTransaction backstack : router.getBackstack()) {
            if (controllerKey.equals(backstack.tag())) {
                // popToTag leaves the matched entry on top; the first match from the bottom of the
                // stack is the one used.
                router.popToTag(backstack.tag(), null);
                onlyOneController = true;
                break;
            }
        }

        // A match with arguments is popped as well and recreated below with the new arguments; a
        // match without arguments stays as it is; no match means a fresh push.
        if (onlyOneController && !isBaseController) {
            router.popCurrentController();
            needNavigate = true;
        } else if (!onlyOneController) {
            needNavigate = true;
        }

        if (needNavigate) {
            Controller newController = null;
            if (initialArg != null) {
                // The constructor is looked up by the exact runtime class of initialArg, so an
                // Intent needs a public constructor taking Intent. A missing one is logged and the
                // no-argument constructor is tried; if both fail, nothing is pushed.
                try {
                    newController = (Controller) controllerClass.getConstructor(initialArg.getClass()).newInstance(initialArg);
                } catch (Exception e) {
                    Logger.error("PageController", e);
                }
            }

            if (newController == null) {
                try {
                    newController = (Controller) controllerClass.getConstructor().newInstance();
                } catch (Exception e) {
                    Logger.error("PageController", e);
                }
            }

            if (newController != null) {
                // Tagging with the key is what lets later calls find this screen in the backstack;
                // RETAIN_DETACH keeps its view while another screen covers it.
                newController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
                RouterTransaction fragment = RouterTransaction.with(newController);
                fragment.tag(controllerKey);
                router.pushController(fragment);
            }
        }
    }

    /**
     * The last backstack entry is the top one; an empty backstack gives null.
     */
    public Controller getTopController(Router router) {
        Controller top = null;
        int size = router.getBackstackSize();
        if (size > 0) {
            top = router.getBackstack().get(size - 1).controller();
        }
        return top;
    }

    /**
     * A null intent counts as no arguments, so an existing local store hub is reused.
     */
    public void showLocalStore(Router router, Intent intent) {
        navigateToController(router, LocalStoreHubFragment.class, intent);
    }

    public Class getNewsfeedControllerClass() {
        return NewsFeedController.class;
    }

    /**
     * Onboarding on the dialog router; the caller may make the splash its target.
     */
    public Controller showOnboarding(Router router, Bundle args, int requestCode) {
        // A request code creates a Bundle when none is given; without one, args may stay null. The
        // controller is returned for that purpose.
        if (requestCode != -1) {
            args = args != null ? args : new Bundle();
            args.putInt("requestForResult", requestCode);
        }
        OemOnboardingViewController onboarding = new OemOnboardingViewController(args);
        RouterTransaction transaction = RouterTransaction.with(onboarding);
        transaction.pushChangeHandler(createDefaultTransition(true));
        transaction.popChangeHandler(createDefaultTransition(true));
        router.pushController(transaction);
        return onboarding;
    }

    /**
     * Whether the root section is the local store.
     */
    public boolean isLocalStoreRoot() {
        return getRootControllerClass() == LocalStoreHubFragment.class;
    }

    /**
     * Whether this build has the local store tab (bool local_store_enabled).
     */
    public boolean isLocalStoreEnabled() {
        return context.getResources().getBoolean(R.bool.local_store_enabled);
    }

    /**
     * Adds a tab button to the navigation bar; the button gets the tab's view id.
     */
    public void addTab(int id, NavigationSection section, Context context, ViewGroup navigationBar, int title, int icon, int activeIcon,
                       View.OnClickListener onClick) {
        // order is the current child count, so the button is appended and the id goes to the new
        // last child; for example, a bar with three children gets its fourth button at index 3.
        // Title and icons are passed in the order addNavigationButton declares them, which differs
        // from this method's parameter order.
        addNavigationButton(navigationBar.getChildCount(), section, context, navigationBar, icon, activeIcon, title, onClick);
        navigationBar.getChildAt(navigationBar.getChildCount() - 1).setId(id);
    }

    /**
     * Opens the tab's screen on the main router.
     */
    public void pageSelected(Router router, NavigationSection section) {
        // Only the four sections with screens act here, and every other section does nothing.
        // LOCAL_STORE, MY_LIBRARY and MORE pass no arguments, so a screen already present is
        // reused rather than recreated.
        switch (section) {
            case HOME:
                pushDefaultSection(router);
                break;
            case LOCAL_STORE:
                showLocalStore(router, null);
                break;
            case MY_LIBRARY:
                navigateToController(router, MyLibraryViewController.class, null);
                break;
            case MORE:
                navigateToController(router, MoreViewController.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * ACCOUNTS_TABLET gets the profile variant of the button. The vertical flag passed to
     * configure is true only for a vertically oriented LinearLayout and false for any other
     * container. The button is always appended at the end of the container.
     */
    public void addNavigationButton(int order, NavigationSection section, Context context, ViewGroup navigationContainer, int iconId,
                                    int activeIconId, int title, View.OnClickListener onClickListener) {
        NavigationBarButton button;
        if (section == NavigationSection.ACCOUNTS_TABLET) {
            button = new NavigationBarButtonProfile(context, null);
        } else {
            button = new NavigationBarButton(context, null);
        }
        button.configure(order, section, title, iconId, activeIconId,
                navigationContainer instanceof LinearLayout && ((LinearLayout) navigationContainer).getOrientation() == LinearLayout.VERTICAL, onClickListener);
        navigationContainer.addView(button);
    }
}
