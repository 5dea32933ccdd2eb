/*
 * Runs the ordering of one newspaper issue, from choosing a service through loading, buying and
 * reporting the outcome. openIssue works out a service and its subscription state on an IO thread,
 * may look up a library identity, then on the main thread either loads the issue or shows a trial
 * or inactive-subscription dialog. loadIssue fetches the issue and hands the response to
 * handleOrderResult, which branches on the "result" metadata code into the access screen, the
 * sign-in dialog, a purchase confirmation, an external page or an error dialog. Confirming a
 * purchase runs purchaseIssue, which sends the purchase request off the main thread. All steps
 * share the mutable orderState, the isLoading flag and one CompositeDisposable, and
 * orderState.publicationId and issueDate must be set, for example by setIssue, before loading or
 * buying.
 */
package app.notify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.registration.NotValidCCException;

import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.reader.article.ArticleScreenBuilder;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.externalauth.ExternalSystemsManager;
import app.analytics.tracking.Tracker;
import analytics.AnalyticsSender;
import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.data.newspaper.NewspaperDao;
import app.data.newspaper.SqlHelper;
import app.hotspot.HotspotManager;
import app.client.shared.android.core.hotspot.model.AccountSettings;
import app.issue.page.Issue;
import app.library.item.LibraryItem;
import app.library.item.MyLibraryCatalog;
import app.notify.log.Logger;
import app.feed.net.HttpRequestHelper;
import app.feed.net.ProviderIdentity;
import app.feed.net.RestRequest;
import app.notify.net.TransactionResultListener;
import app.purchase.PurchaseInfo;
import app.ui.rx.RxHelper;
import app.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

public class OrderHelper {

    /**
     * Mutable description of the order in progress: publicationId and issueDate name the issue,
     * service and serviceAccess are filled in by selectService or openIssue, and libraryIssue by
     * the library profile lookup.
     */
    public static class OrderState {
        public String publicationId;
        /**
         * When null, loadIssue emits no response, requestIssuePurchase returns false and
         * clearIssueCache does nothing.
         */
        public IssueDateInfo issueDate;
        public boolean isLatest;
        public boolean includeSupplements;
        /**
         * If still null when openIssue runs, selectService picks one from the services that carry
         * this publication.
         */
        public Service service;
        /**
         * openIssue reuses this when it is already set and only fetches a fresh status when it is
         * null.
         */
        public SubscriptionState serviceAccess;
        public boolean skipMessageQueue;
        /**
         * Filled from the user/library/profile request; a failed request stores an empty
         * ProviderIdentity, and handleOrderResult's library sign-in branch needs a non-empty
         * externalId.
         */
        public ProviderIdentity libraryIssue;
        /** Set by the article paywall, which opens the order at once; nothing reads it yet. */
        public boolean autoStart;
        /** The sign-in callback the order waits on; cleared when it answers. */
        public AuthCallback handler;
    }

    /**
     * Event taken from the EventBus by onIssueEvent; the purchase constructor argument is not
     * stored.
     */
    public static class IssueEvent
    {
        public String issueId;
        public Service service;
        public IssueEvent(Service service, String issueId, boolean purchase) {
            this.issueId = issueId;
            this.service = service;
        }
    }

    /**
     * Created once in the constructor and changed in place by every step, so later steps see what
     * earlier ones chose.
     */
    public final OrderState orderState;

    /**
     * Resolved only when clearIssueCache runs.
     */
    public final dagger.Lazy<AnalyticsSender> issueCacheProvider;
    /**
     * Resolved only in handleOrderResult's library sign-in branch.
     */
    public final dagger.Lazy<ExternalSystemsManager> catalogProvider;

    /**
     * Called from the sign-in dialog buttons with the response that caused the dialog.
     */
    public OrderResultListener resultListener;

    public NewspaperInfo newspaperInfo;
    /**
     * One-shot: notifyDismiss and dismissWith call it and then set it to null, so a second call
     * does nothing until a new listener is assigned.
     */
    public DismissListener dismissListener;
    public final NewspaperDao issueRepository;
    public final HotspotManager subscriptionSettings;
    public final AccountState accountState;
    public final MyLibraryCatalog issueStore;
    /**
     * Passed through unchanged to ArticleUtils.fetchIssues by loadIssue.
     */
    public PurchaseInfo sessionInfo;
    public final Tracker purchaseTracker;
    public final ScreenNavigator navigator;
    public final DialogHelper dialogFactory;
    public boolean isMultiEdition;
    /**
     * Turns on the sign-in check in handleOrderResult's fallback branch and is forwarded to the
     * access screen.
     */
    public boolean showSingleIssueAsLatest;
    public boolean isLongIssue;
    /**
     * Set by openIssue to block a second concurrent open; handleOrderResult shows its error dialog
     * only when this is false at the end of the branch taken.
     */
    public boolean isLoading;
    public boolean hasCcError;// set when the purchase failed with NotValidCCException
    /**
     * Written on the purchase worker thread and read on the main thread to choose which failure
     * text purchaseIssue shows.
     */
    public Throwable lastError;

    /**
     * Created in purchaseIssue's doOnSubscribe and closed through the action runnable there.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds every subscription this helper starts; reset clears it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public ServiceSelectListener serviceListener;

    public Activity activity;

    /**
     * Receives true when the order ended with access to the issue, false when it was cancelled or
     * failed.
     */
    public interface DismissListener {
        void onClosed(boolean  purchased);
    }

    public interface ServiceSelectListener {
        void onServiceSelected(Service service);
    }

    public interface OrderResultListener
    {
        void onSuccess(GetIssuesResponse result);
        void onSignUp(GetIssuesResponse result);
    }

    /**
     * Stores the collaborators and starts with an empty OrderState; the activity is used for
     * strings and every dialog.
     */
    public OrderHelper(Activity activity, NewspaperDao issueRepository, HotspotManager
            subscriptionSettings,
            AccountState accountState, MyLibraryCatalog issueStore, ScreenNavigator navigator,
            DialogHelper uiDialogFactory, Tracker purchaseTracker, dagger.Lazy<AnalyticsSender> issueCacheProvider,
            dagger.Lazy<ExternalSystemsManager> catalogProvider
    ) {

        this.activity = activity;
        this.issueRepository = issueRepository;
        this.subscriptionSettings = subscriptionSettings;
        this.accountState = accountState;
        this.issueStore = issueStore;
        this.navigator = navigator;
        this.dialogFactory = uiDialogFactory;
        this.purchaseTracker = purchaseTracker;
        this.issueCacheProvider = issueCacheProvider;
        this.catalogProvider = catalogProvider;
        orderState = new OrderState();
    }

    /**
     * Static twin of notifyDismiss used from dialog callbacks; calling the listener before
     * clearing it keeps the one-shot rule.
     */
    public static void dismissWith(OrderHelper helper, boolean purchased)
    {
        DismissListener listener = helper.dismissListener;
        if (listener != null)
        {
            listener.onClosed(purchased);
            helper.dismissListener = null;
        }
    }

    public final void notifyDismiss(boolean purchased)
    {
        if (this.dismissListener != null)
        {
            dismissListener.onClosed(purchased);
            this.dismissListener= null;
        }
    }

    /**
     * Turns a get-issues response or error into the next UI step; branches that return hand
     * control to another dialog or screen, while the others fall to the error dialog at the end.
     */
    public void handleOrderResult(final GetIssuesResponse result, ResponseException error)
    {
        // A null result leaves m null, so the branch chosen depends only on whether an error was
        // passed.
        HashMap<String, String> m = result == null ? null : result.metadata;
        boolean isSuccess = false;
        Service service = this.orderState.service;

        // Default text, shown unless a branch below replaces it.
        String errorMessage = activity.getString(StringResourceIds.error_ordering_issue);

        // Only a bare error with no response uses the server's message; a null result with a null
        // error, or metadata without "result", goes to the final else branch, which logs and shows
        // the default text.
        if (m == null && error != null)
        {
            errorMessage = error.errorMessage;
            isLoading= false;
        }
        else if ((m != null) && (m.get("result") != null) )
        {
            // Code "10": for a service that is not a device account, the order depends on
            // subscription support, an external page, a library identity or, failing all, the
            // access screen.
            if (m.get("result").equals("10"))
            {
                if ((service != null) && (!service.isDeviceAccount()))
                {
                    // With subscriptions enabled the user either signs in first, when the app
                    // requires it, or confirms the purchase at the price from "price-formatted".
                    if (this.accountState.subscription.enabled)
                    {
                        if (needsSignIn()) {
                            showAccessDialog(result, false);
                            return;
                        }
                        else
                        {
                            String message = activity.getString(StringResourceIds.dlg_confirm_issue_purchase, m.get("price-formatted"));
                            showConfirmPurchase(message, result);
                            return;
                        }
                    }
                    else if (!TextUtils.isEmpty(m.get("subscription-behaviour")))
                    {
                        //service provides an external subscription page, open it.
                        openLink(m.get("subscription-behaviour"));
                        return;
                    }
                    else if (this.orderState.libraryIssue != null
                                    && !TextUtils.isEmpty(this.orderState.libraryIssue.externalId))
                    {
                        //sign in with the external library system, reload the issue on failure.
                        ProviderIdentity libraryIssue = this.orderState.libraryIssue;
                        // Loads the external systems, takes the "library" one and signs in with
                        // the library externalId; on failure libraryIssue is cleared before
                        // reloading, so the repeated "10" response reaches the last else branch
                        // instead of looping here.
                        this.disposables.add(this.catalogProvider.get().loadSystems()
                                .map((systems) -> ExternalSystemsManager.findSystem("library", systems))
                                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe((system) -> {
                                    String errorSource = system.getName();
                                    Service defaultService = ServiceRegistry.getDefaultService();
                                    // The AuthCallback gets this helper and the system name, which
                                    // it can use as the source of any sign-in error.
                                    system.signInWithOptions(activity, defaultService, true, libraryIssue.externalId, new AuthCallback(this, errorSource));
                                }, (err) -> {
                                    this.orderState.libraryIssue = null;
                                    this.loadIssue();
                                }));
                        return;
                    }
                    else
                    {
                        // The response's sku is set to the service name from serviceAccess, or ""
                        // when none is known, and the listener is told false before the access
                        // screen opens.
                        String cs = orderState.serviceAccess != null ? orderState.serviceAccess.serviceName : "";
                        result.sku = cs;
                        notifyDismiss(false);
                        isLoading = false;

                        showAccessDialog(result, false);

                        return;
                    }
                }
                else
                {
                    // A missing service or a device-account service goes straight to the sign-in
                    // dialog.
                    showSignInDialog(result);
                    return;
                }
            }
            else if (m.get("result").equals("3"))
            {
                // Code "3": the access screen when sign-in is required; with a price, the listener
                // is told false and signed-in users get the access screen, others the sign-in
                // dialog; with no price, isLoading is cleared so the default error shows.
                if (needsSignIn())
                {
                    showAccessDialog(result, false);
                    return;
                }
                else if (m.get("price") != null)
                {
                    isLoading = false;
                    notifyDismiss(false);

                    if (accountState.access.signedIn)
                    {
                        showAccessDialog(result, false);
                    }
                    else
                    {
                        showSignInDialog(result);
                    }
                    return;
                }
                else
                {
                    isLoading = false;
                }
            }
            else if (m.get("result").equals("7") ||
                    m.get("result").equals("6"))
            {
                // Codes "7" and "6" read orderState.service directly, so it must be set before a
                // response with these codes arrives.
                if (service.isDeviceAccount())
                {
                    showSignInDialog(result);
                    return;

                }
                else
                {
                    // The sub-code in "request-access-result" chooses the message or the next
                    // screen.
                    String accessResult = m.get("request-access-result");
                    if (accessResult == null)
                    {
                        // A missing sub-code is logged and normally ends in the default error,
                        // except that a required sign-in with "SubscriptionNotValid" opens the
                        // access screen.
                        String message = StringUtils.newBuilder("Unable to get request-access-result for ")
                        .append(orderState.publicationId).append(" ").append(orderState.issueDate).toString();

                        Logger.instance.warn("OrderHelper", message);
                        isLoading= false;
                        String descr = m.get("result-description");
                        if (needsSignIn() && "SubscriptionNotValid".equals(descr))
                        {
                            showAccessDialog(result, false);
                            return;
                        }
                    }
                    else if (accessResult.equals("102"))
                    {
                        errorMessage = activity.getString(StringResourceIds.error_request_access_result_102);
                        isLoading= false;
                    }
                    else if ((accessResult.equals("202")) && needsSignIn())
                    {
                        showAccessDialog(result, false);
                        return;
                    }
                    else if (accessResult.equals("103"))
                    {
                        //request-access-result 103: archived issue that can be purchased.
                        if(m.get("price") != null)
                        {
                            // Without "price-formatted" the raw price is parsed and shown with two
                            // decimals in the device locale, for example "4.5" becomes "4.50", or
                            // "4,50" in a comma-decimal locale; a price that is not a number
                            // throws NumberFormatException out of this method.
                            String priceformatted = m.get("price-formatted");
                            if(priceformatted == null)
                            {
                                String price = m.get("price");
                                float price_float = Float.parseFloat(price);
                                priceformatted = String.format(Locale.getDefault(), "%.2f", price_float);
                            }
                            String message = activity.getString(StringResourceIds.dlg_confirm_archived_issue_purchase,priceformatted);
                            showConfirmPurchase(message, result);
                            return;
                        }
                        else
                        {
                            // 103 without a price clears isLoading so the default error dialog is
                            // shown.
                            isLoading = false;
                        }
                    }
                    else
                    {
                        // Unlisted sub-codes are logged, then the message is chosen in order: the
                        // default text, then "result-full-description" if present, then a fixed
                        // string for 401, 410, 411, 420, 450 or 451.
                        String message = StringUtils.startBuilder("Request-access-result ", accessResult, " when retrieving ").append(orderState.publicationId).append(" ").append(orderState.issueDate).toString();
                        Logger.instance.warn("OrderHelper", message);
                        isLoading= false;

                        if (m.containsKey("result-full-description"))
                        {
                            errorMessage = m.get("result-full-description");
                        }

                        if (accessResult.equals("401"))
                        {
                            errorMessage = activity.getString(StringResourceIds.error_request_access_result_401);
                        }
                        else if (accessResult.equals("410"))
                        {
                            errorMessage = activity.getString(StringResourceIds.error_request_access_result_410);
                        }
                        else if (accessResult.equals("411"))
                        {
                            errorMessage = activity.getString(StringResourceIds.error_request_access_result_411);
                        }
                        else if (accessResult.equals("420"))
                        {
                            errorMessage = activity.getString(StringResourceIds.error_request_access_result_420);
                        }
                        else if (accessResult.equals("450"))
                        {
                            errorMessage = activity.getString(StringResourceIds.error_request_access_result_450);
                        }
                        else if (accessResult.equals("451"))
                        {
                            errorMessage = activity.getString(StringResourceIds.error_request_access_result_451);
                        }
                    }
                }
            }
            else
            {
                // Any other code, "0" included: on a non-device service with
                // showSingleIssueAsLatest, subscriptions enabled and sign-in required, the access
                // screen opens, barring single-issue purchase only when the code is "0".
                if (this.showSingleIssueAsLatest && (service != null)&& !service.isDeviceAccount())
                {
                    boolean isAuth = m.get("result").equals("0");
                    if ((this.accountState.subscription.enabled) && (needsSignIn()))
                    {
                        showAccessDialog(result, isAuth);
                        return;
                    }
                }

                // Remaining cases count as access granted.
                clearIssueCache();


                // The first pending Alert command is shown and removed; its dialog reports true to
                // the listener when closed by OK or by cancel.
                List<HttpRequestHelper.Command> commands = HttpRequestHelper.getCommands();
                for (HttpRequestHelper.Command command : commands)
                {

                    if (HttpRequestHelper.Command.CommandType.Alert.equals(command.type))
                    {
                        isSuccess = true;
                        final HttpRequestHelper.Command fCommand = command;

                        // When the activity is finishing the command is still removed and
                        // isSuccess stays true, so no dismiss notification is sent.
                        if (!activity.isFinishing())
                        {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                            builder.setMessage(fCommand.text);
                            builder.setCancelable(true);
                            builder.setOnCancelListener((arg1) -> dismissWith(this, true));
                            builder.setPositiveButton(activity.getString(StringResourceIds.btn_ok),
                                    (arg1, arg2) -> dismissWith(this, true)
                            );
                            builder.show();
                        }

                        HttpRequestHelper.removeCommand(command);
                        break;
                    }
                }

                // Without an Alert to show, the listener is told true right away.
                if (!isSuccess)
                {
                    notifyDismiss(true);
                }
            }
        }
        else
        {
            // Reached with no metadata and no error, or with metadata lacking "result".
            String message = StringUtils.newBuilder("Unable to retrieve issue ").append(orderState.publicationId).append(" ")
                    .append(orderState.issueDate).toString();
            Logger.instance.warn("OrderHelper", message);
            isLoading = false;
        }

        // Paths that leave isLoading set, such as the granted path after openIssue set it, end
        // without an error dialog.
        if (!isLoading)
        {
            //error dialog can be shown.
            if (activity.isFinishing()) return; // Check activity is not finishing

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(StringResourceIds.error_dialog_title));
            builder.setMessage(errorMessage);
            // DismissClickListener gets this helper for the OK button.
            builder.setPositiveButton(activity.getString(StringResourceIds.btn_ok),
                    new DismissClickListener(this));

            builder.show();

        }
    }

    /**
     * Entry point: does nothing while a load is running or the activity is finishing, then
     * resolves service and subscription state and picks the first screen.
     */
    public void openIssue()
    {
        if (this.isLoading || activity.isFinishing())
            return;

        this.isLoading = true;

        // Runs on an IO thread: with no service, the publication is looked up, its only service is
        // preselected when it has exactly one, and selectService decides; with a service, the
        // stored state is reused or fetched.
        Single<SubscriptionState> head = Single.fromCallable(() -> {
            Service current = this.orderState.service;
            if (current == null)
            {
                // The publication must exist in the repository; its services are read without a
                // null check.
                Publication publication = this.issueRepository.findByCid(this.orderState.publicationId);
                Service service = null;
                List<Service> services = publication.getServices();
                if (services.size() == 1)
                {
                    service = services.get(0);
                }

                // The list passed in only gathers candidates for selectService and is dropped
                // afterwards.
                selectService(publication, service, new ArrayList<Service>(), this.orderState);
                // If selectService chose nothing, the status is fetched for a null service.
                return ArticleUtils.fetchSubscriptionStatus(this.orderState.service);
            }
            SubscriptionState res = this.orderState.serviceAccess;
            return res == null ? ArticleUtils.fetchSubscriptionStatus(current) : res;
        });


        // Stores the state, then for a cached service that is not waiting to sync asks for the
        // library profile; allowNotFound and onErrorReturnItem make a missing or failed profile an
        // empty ProviderIdentity, so the chain still emits orderState.
        Single<OrderState> promise = head.subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap((io.reactivex.functions.Function<SubscriptionState, SingleSource<OrderState>>) (v) -> {
            this.orderState.serviceAccess = v;
            Service service = this.orderState.service;
            if (service != null &&
                    service.cached && !service.pendingSync)
            {
                RestRequest request = new RestRequest(service, "user/library/profile");
                request.allowNotFound = true;
                return request.get2().map(ArticleUtils::parseOptionalPayload).onErrorReturnItem(new ProviderIdentity())
                        .map((identity) ->  {
                            this.orderState.libraryIssue = identity;
                            return this.orderState;
                        });
            }
            else
            {
                return Single.just(this.orderState);
            }
        });

        // Composed with RxHelper using the opening message and observed on the main thread, where
        // every dialog below is built.
        this.disposables.add(promise.compose(new RxHelper(activity,StringResourceIds.dlg_opening)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((state) -> {
            SubscriptionState _this = this.orderState.serviceAccess;
            AccountSettings subscriptionSettingDetail = this.subscriptionSettings.status;
            int subscriptionCount = 0;

            // A count of 1 means the publication already has issues in the chosen service, so the
            // issue is loaded without any account dialog.
            if ((this.orderState != null) && (this.orderState.service != null))
            {
                Publication publication = this.issueRepository.findByCidInService(this.orderState.service, this.orderState.publicationId);
                if (publication != null && publication.hasIssues())
                {
                    subscriptionCount = 1;
                }
            }

            // Shared by the buttons of whichever dialog is shown, so only the first click acts.
            final Box<Boolean> done = new Box<Boolean>(false);
            if ((_this != null) && (this.orderState.service != null))
            {
                if (subscriptionCount > 0)
                {
                    //publication already has issues, load it directly.
                    this.loadIssue();
                }
                else
                {
                    // Trial dialog: needs remaining credits, an ended trial, no pending state, a
                    // subscription that is not blocked and trialAllowed; the message lays out two
                    // label and value pairs separated by tabs with a blank line between.
                    if ((_this.pendingCount > 0) && (_this.hasTrialEnded) && !_this.isPending() && !subscriptionSettingDetail.isBlocked() &&
                            this.accountState.trialAllowed)
                    {
                        String subscpn = activity.getString(StringResourceIds.subscription_plan) + "\t\t";
                        subscpn += activity.getString(StringResourceIds.trial_subscription) + "\n\n";
                        subscpn += activity.getString(StringResourceIds.remaining_credits) + "\t\t";
                        subscpn += activity.getString(StringResourceIds.remaining_credits_format, _this.pendingCount);

                        if (activity.isFinishing()) return; // Check activity is not finishing

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(StringResourceIds.account_status));
                        builder.setMessage(subscpn);
                        builder.setCancelable(true);
                        builder.setPositiveButton(activity.getString(StringResourceIds.btn_confirm),
                                new RetryOnceClickListener(this, done));
                        builder.setNegativeButton(activity.getString(StringResourceIds.btn_cancel),
                                new ConfirmOnceClickListener(this, done));
                        builder.show();
                    }
                    else if (!_this.isActive() && !_this.hasTrialEnded && !this.orderState.service.isDeviceAccount())
                    {
                        //no active subscription.
                        if (activity.isFinishing()) return; // Check activity is not finishing

                        if ((!TextUtils.isEmpty(_this.email)))
                        {
                            openLink(_this.email);
                        }
                        else
                        {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                            builder.setTitle(activity.getString(StringResourceIds.account_status));
                            String msg = activity.getString(StringResourceIds.dlg_inactive_subscription);
                            builder.setMessage(msg);
                            builder.setPositiveButton(activity.getString(StringResourceIds.btn_ok), new
                                    ConfirmClickListener(this, done));

                            builder.show();
                        }
                    }
                    else
                    {
                        // Any other state loads the issue.
                        this.loadIssue();
                    }
                }
            }
            else
            {
                // Reached when no state or no service could be found; Retry clears isLoading first
                // so the guard in openIssue lets the call run again.
                if (activity.isFinishing()) return; // Check activity is not finishing

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(StringResourceIds.error_dialog_title);
                builder.setMessage(StringResourceIds.error_contacting_server);
                builder.setPositiveButton(StringResourceIds.btn_retry, (dialog, obj) -> {
                    if (done.value) return;
                    done.value = true;
                    if (activity.isFinishing()) return;
                    dialog.dismiss();
                    this.isLoading = false;
                    this.openIssue();
                });
                builder.setNegativeButton(StringResourceIds.btn_cancel, (dialog, obj) -> {
                    if (done.value) return;
                    done.value = true;
                    if (activity.isFinishing()) return;
                    dialog.dismiss();
                    this.isLoading = false;
                    this.notifyDismiss(false);
                });
                builder.show();
            }
        }));
    }

    /**
     * Read from the app configuration on every call, so changes in that configuration apply at
     * once.
     */
    public final boolean needsSignIn()
    {
        return PressApp.instance.getAppConfiguration().features.signInRequired;
    }

    /**
     * Buys the issue in orderState with a progress dialog, then shows a failure dialog if needed
     * and reports the outcome to the dismiss listener.
     */
    public void purchaseIssue()
    {
        // The listener inside requestIssuePurchase may overwrite this default text with the
        // server's message.
        Box<String> errorMessage = new Box<>(activity.getString(StringResourceIds.error_cannot_process_purchase));
        // Closes the progress dialog when it is still showing; errors are swallowed because the
        // window may already be gone.
        final Runnable action = () -> {
            try
            {
                if ( 
                    (activity != null && !activity.isFinishing()) && 
                    (progressDialog != null && progressDialog.isShowing()))
                {
                    progressDialog.dismiss();
                }
            }
            catch (Throwable ignore)
            {
            }
        };

        // Worker step: on a successful request the library is synced and the stored item for this
        // issue has unlimited and readable cleared; every exception becomes false with lastError
        // set.
        Single<Boolean> round = Single.fromCallable(() -> {
            try
            {
                boolean result = requestIssuePurchase(errorMessage);

                if (!result)
                {
                    return false;
                }
                else
                {
                    issueStore.syncService(this.orderState.service);

                    LibraryItem item = null;
                    if (orderState.issueDate != null)
                    {
                        item = issueStore.findItemByNameAndDate(orderState.publicationId, orderState.issueDate.issueDate);
                    }

                    if (item != null)
                    {
                        item.unlimited = false;
                        item.readable = false;
                    }
                }
                return true;
            }
            catch (NotValidCCException ex)
            {
                // A card error also sets hasCcError so callers can tell it apart from other
                // failures.
                this.hasCcError = true;
                lastError = ex;
                return false;
            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
                lastError = ex;
                return false;
            }
        });

        // The request runs on the computation scheduler and the result is handled on the main
        // thread.
        this.disposables.add(
        round.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe((disp) -> {
                    // doOnSubscribe runs on the thread that subscribes, here the confirm-button
                    // handler on the main thread, so the dialog is created there.
                    if (activity != null && !activity.isFinishing())
                    {
                        // Cancelling the progress dialog disposes the purchase subscription, so
                        // the result handler below does not run, and clears isLoading.
                        progressDialog = dialogFactory.showProgressDialog(activity
                                , activity.getText(StringResourceIds.dlg_opening),
                                (ui) ->
                                {
                                    try
                                    {
                                        disp.dispose();
                                    }
                                    catch (Throwable ignore)
                                    {
                                    }
                                    isLoading = false;
                                    action.run();
                                });
                        progressDialog.show();
                    }
                })
                .subscribe((success) -> {
                    isLoading = false;
                    action.run();
                    // With no exception the text from errorMessage is shown; with an exception
                    // only the generic retry message is shown.
                    if (!success)
                    {
                        if ((activity != null) && !activity.isFinishing())
                        {
                            Throwable error = lastError;
                            String errorMsg = errorMessage.value;

                            if (error == null)
                            {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                                builder.setTitle(StringResourceIds.error_dialog_title);
                                builder.setMessage(errorMsg);
                                builder.setPositiveButton(StringResourceIds.btn_ok, null);
                                builder.show();
                            }
                            else
                            {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                                builder.setTitle(StringResourceIds.error_dialog_title);
                                builder.setMessage(StringResourceIds.error_contacting_server_retry);
                                builder.setPositiveButton(StringResourceIds.btn_ok, null);
                                builder.show();
                            }
                        }
                    }

                    // The cache is cleared and the outcome reported only while a listener is still
                    // set and the activity is alive.
                    if (dismissListener != null)
                    {
                        if (activity != null && !activity.isFinishing())
                        {
                            clearIssueCache();
                            notifyDismiss(success);
                        }
                    }
                }));
    }

    /**
     * Fetches the issue on an IO thread and passes the response or the error to handleOrderResult
     * on the main thread.
     */
    public void loadIssue()
    {
        Single<GetIssuesResponse> disp = Single.fromCallable(() -> {
            GetIssuesResponse result = null;
            if (this.orderState.issueDate == null)
            {
                // fromCallable treats a null return as an error, so a missing issueDate reaches
                // the error handler and then the "Unable to retrieve issue" path.
                return null;
            }

            result = ArticleUtils.fetchIssues(this.orderState.publicationId, this.orderState.issueDate.issueDate, this.orderState.includeSupplements, this.orderState.service, this.sessionInfo, this.orderState.skipMessageQueue);
            result.archived = this.isMultiEdition;

            // metadata must be present in the response; it is read without a null check.
            String resultCode = result.metadata.get("result");

            // On "0" the library is synced and the item's flags are reset, then the loop waits for
            // the item to become readable.
            if ("0".equals(resultCode))
            {
                this.issueStore.syncService(this.orderState.service);
                LibraryItem item = this.issueStore.findItemByNameAndDate(this.orderState.publicationId, this.orderState.issueDate.issueDate);

                if (item != null)
                {
                    item.unlimited = false;
                    item.readable = false;
                }

                // Polls every 250 ms and stops on readability, interruption, a missing item or
                // when 5000 ms are used up, which is at most 20 sleeps.
                long timeout = 5 * 1000;

                // wait up to five seconds for the item to become readable
                while (!Thread.currentThread().isInterrupted() && item != null && !item.isReadable())
                {
                    if (timeout <= 0) break;
                    Thread.sleep(250);
                    timeout -= 250;
                }
            }
            else
            {
                // For other codes the publication title is added as "issue-title", or "" when the
                // publication is not found.
                Publication publication = this.issueRepository.findByCidInService(this.orderState.service, this.orderState.publicationId);
                String title = publication != null ? publication.title : "";
                result.metadata.put("issue-title", title);
            }
            return result;
        });

        this.disposables.add(
        disp.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(new RxHelper(activity,StringResourceIds.dlg_opening))
            .subscribe((o) -> {
                // Only the success path checks the activity here; the error path relies on the
                // finishing check inside handleOrderResult.
                if (activity.isFinishing()) return;
                GetIssuesResponse result = (GetIssuesResponse)o;
                handleOrderResult(result, null);
            }, (err) -> {
                // Only a ResponseException passes its own message on; any other error uses the
                // generic path.
                if (err instanceof ResponseException)
                {
                    handleOrderResult(null, (ResponseException) err);
                }
                else
                {
                    handleOrderResult(null, null);
                }
            }));
    }

    /**
     * Builds the issue id as publicationId followed by the eight-digit yyyyMMdd date, the same
     * form setIssue parses for a four-character id, and asks the sender for that issue's profiles,
     * then sends the issue download event with them.
     */
    public final void clearIssueCache()
    {
        if (orderState.issueDate != null)
        {
            String id = orderState.publicationId + new
                    SimpleDateFormat("yyyyMMdd", Locale.US).format(orderState.issueDate.issueDate);
            AnalyticsSender sender = this.issueCacheProvider.get();
            Issue issue = new Issue(id, "");
            sender.fetchIssueProfiles(issue).subscribe((tc) ->
                    {
                        AnalyticsSender.sendIssueDownload(issue, tc);
                    }
                    , (err) -> {err.printStackTrace();});
        }
    }

    /**
     * Asks the user to sign in or to install the full version, depending on account state.
     */
    public final void showSignInDialog(final GetIssuesResponse result)
    {
        if (activity == null || activity.isFinishing()) return;

        // When subscriptions are off, or sign-in is required and the library is empty, loading
        // stops and the listener is told false; signed-in users then get the access screen instead
        // of this dialog.
        if (!this.accountState.subscription.enabled || (needsSignIn() && accountState.library.items.isEmpty()))
        {
            isLoading = false;
            notifyDismiss(false);

            if (accountState.access.signedIn)
            {
                showAccessDialog(result, false);
                return;
            }
        }

        String message;
        final Box<Boolean> done = new Box<Boolean>(false);

        // The edition name comes from a string resource and falls back to the service's display
        // name when that resource is empty.
        String name = activity.getString(StringResourceIds.smart_edition_name);

        if (name.isEmpty() && orderState.service != null)
        {
            name = orderState.service.displayName;
        }

        message = activity.getString(StringResourceIds.authorization_text, name);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(StringResourceIds.account_status));
        builder.setMessage(message);
        builder.setCancelable(true);
        // The done box makes cancel and the buttons act only once between them.
        builder.setOnCancelListener((dialog) -> {
            if (done.value) return;
            done.value = true;
            dialog.dismiss();
            notifyDismiss(false);
        });

        if (accountState.access.signedIn)
        {
            // Signed in: the positive button passes the response to resultListener.onSuccess after
            // reporting false to the dismiss listener.
            builder.setPositiveButton(StringResourceIds.sing_in, (d,r) -> {
                if (done.value) return;
                done.value = true;
                d.dismiss();

                notifyDismiss(false);
                if (resultListener != null)
                {
                    resultListener.onSuccess(result);
                }
            });

            // The sign-up button is added only when canSignUp is false.
            if (!accountState.user.canSignUp)
            {
                builder.setNegativeButton(StringResourceIds.sign_up, (d,r) -> {
                    if (done.value) return;
                    done.value = true;
                    d.dismiss();

                    notifyDismiss(false);
                    if (resultListener != null)
                    {
                        resultListener.onSignUp(result);
                    }
                });
            }
        }
        else if (!accountState.access.installed)
        {
            // Not installed: opens the install link directly when an activity can handle it,
            // otherwise through a chooser; this button neither sets done nor notifies the
            // listener.
            builder.setPositiveButton(StringResourceIds.install_fullversion, (d,r) -> {
                if (activity.isFinishing()) return;
                d.dismiss();
                ScreenNavigator nav = navigator;
                Activity host = activity;
                try
                {
                    Intent intent = new Intent("android.intent.action.VIEW")
                            .setData(Uri.parse(nav.context.getString(StringResourceIds.install_fullversion_link)));
                    if (intent.resolveActivity(nav.context.getPackageManager()) != null)
                    {
                        host.startActivity(intent);
                    }
                    else
                    {
                        host.startActivity(Intent.createChooser(intent,
                                nav.context.getString(StringResourceIds.install_fullversion)));
                    }
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                }
            });
            builder.setNegativeButton(StringResourceIds.btn_cancel, (d,r) -> {
                if (done.value) return;
                done.value = true;
                d.dismiss();
                notifyDismiss(false);
            });
        }
        else // is installed
        {
            builder.setNegativeButton(StringResourceIds.btn_cancel, (d,r) -> {
                if (done.value) return;
                done.value = true;
                d.dismiss();
                notifyDismiss(false);
            });
        }

        if (!activity.isFinishing())
        {
            builder.show();
        }
    }


    /**
     * Sends the purchase request for orderState and returns whether it succeeded; the outcome and
     * any message come from the listener watching the "issue" element.
     */
    public boolean requestIssuePurchase(Box<String> errorMessage)
    {
        HttpRequestHelper hp;
        // Starts true, so a response in which the "issue" listener never sets it counts as
        // success.
        final Box<Boolean> success = new Box<Boolean>(true);

        if (this.orderState.issueDate == null)
        {
            return false;
        }

        String initialRequest;
        // Builds an XML fragment with the CID, the issue date in ArticleUtils' format and
        // enable-purchase-confirmed set to 1, plus include-supplements when orderState asks for
        // it.
        initialRequest = StringUtils.startBuilder("<CID>",
                this.orderState.publicationId, "</CID>" +
                        "<issueDate>").append(ArticleUtils.createDateFormat().format(this.orderState.issueDate.issueDate)).append(
                "</issueDate><enable-purchase-confirmed>1</enable-purchase-confirmed>")
                .append(this.orderState.includeSupplements ? "<include-supplements>1</include-supplements>" : "")
                .toString();
        if (this.orderState.skipMessageQueue)
        {
            initialRequest = StringUtils.newBuilder(initialRequest, "<skip-message-queue>1</skip-message-queue>");
        }

        TransactionResultListener trl = new TransactionResultListener(success, errorMessage);

        hp = new HttpRequestHelper("get-issues", false, false);
        hp.extraParams = initialRequest;
        // The listener is attached to the start of the "issue" element so it sees the response
        // while it is parsed.
        hp.rootElement.getChild("issue").setStartElementListener(trl);

        try
        {
            // Errors are printed and not rethrown, so the return value is whatever the listener
            // set before the failure.
            hp.performRequest(this.orderState.service, null, 30000);
        }
        catch (AssertionError a)
        {
            a.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return success.value;
    }

    /**
     * Picks orderState's service among all services whose newspapers row has cid equal to the
     * publication's name, and adds every eligible candidate to services.
     */
    public static void selectService(Publication item, Service selectedService, List<Service> services, OrderState order)
    {

        Service firstActiveService = null;
        NewspaperDao hSource = PressApp.instance.getNewspaperDao();
        String libExtId = item.name;
        LinkedList<Service> resultServices = new LinkedList<>();
        // Each row's service_id is resolved to a Service; ids with no Service are skipped, and the
        // cursor is always closed.
        Cursor cursor = PressApp.instance.databaseHelper.getDatabase().query("newspapers", null, "cid=?",
                new String[]{String.valueOf(libExtId)}, null, null, null);
        if (cursor != null)
        {
            try
            {
                int columnIndex = cursor.getColumnIndex("service_id");
                while (cursor.moveToNext())
                {
                    Service found = hSource.database.getServiceById(Long.valueOf(cursor.getLong(columnIndex)));
                    if (found != null)
                    {
                        resultServices.add(found);
                    }
                }
            }
            finally
            {
                cursor.close();
            }
        }


        if (!resultServices.isEmpty())
        {
            for (Service service : resultServices)
            {
                // First pass: only the very instance passed as selectedService, compared with ==,
                // is accepted when reachable, enabled and with a known subscription state.
                if ((service == selectedService) && (PressApp.instance.getServiceReachability()
                        .isServiceReachable(service)) && (service.enabled))
                {
                    SubscriptionState syncState = service.syncState;
                    if (syncState == null)
                    {
                        syncState = ArticleUtils.fetchSubscriptionStatus(service);
                    }

                    if (syncState != null)
                    {
                        services.add(service);
                        order.service = service;
                        order.serviceAccess = syncState;
                        break;
                    }
                }
            }

            if (order.service == null)
            {
                // Second pass: a service id stored under "Order-PreferService-" plus the
                // publication id wins; the default -1 means no preference.
                long preferredService = PressApp.instance.getPreferences().prefs
                                            .getLong(StringUtils.newBuilder("Order-PreferService-").append(order.publicationId).toString(), -1L);

                Service lastOtherService = null;
                for (Service service : resultServices)
                {
                    if ( (PressApp.instance.getServiceReachability().isServiceReachable(service)) && service.enabled)
                    {
                        SubscriptionState state = service.syncState;
                        if (state == null)
                        {
                            state = ArticleUtils.fetchSubscriptionStatus(service);
                        }

                        if (state != null)
                        {
                            services.add(service);

                            // A preferred match overwrites any earlier pick, cached services are
                            // remembered as firstActiveService with the last one kept, and a
                            // non-cached service with at least minCredits is picked only if
                            // nothing is picked yet.
                            if ((preferredService > 0) && (preferredService == service.serviceId))
                            {
                                order.service = service;
                                order.serviceAccess = state;
                            }
                            else if (service.cached)
                            {
                                firstActiveService = service;
                            }
                            else if ((state.pendingCount >=
                                    PressApp.instance.getAppConfiguration().minCredits) && (order.service == null))
                            {
                                //first service with enough credits.
                                order.service = service;
                                order.serviceAccess = state;
                            }
                            else
                            {
                                lastOtherService = service;
                            }
                        }
                    }
                }
                // no preferred service or service with enough credits was found, pick a fallback
                if (order.service == null)
                {
                    // Fallback order: firstActiveService when the subscription is blocked or it
                    // has enough credits, then lastOtherService, then the first eligible service;
                    // for example with minCredits 5, a cached A with 2 credits, B with 2 and C
                    // with 3, and no block, C is chosen as the last other service.
                    if ((firstActiveService != null) && (PressApp.instance.getSubscriptionSettings().status.isBlocked()
                                 || firstActiveService.syncState.pendingCount
                            >= PressApp.instance.getAppConfiguration().minCredits))
                    {
                        order.service = firstActiveService;
                        order.serviceAccess = firstActiveService.syncState;
                    }
                    else if (lastOtherService != null)
                    {
                        order.service = lastOtherService;
                        order.serviceAccess = lastOtherService.syncState;
                    }
                    else if (services.size() > 0)
                    {
                        order.service = services.get(0);
                        order.serviceAccess = services.get(0).syncState;
                    }
                }
            }
        }
    }

    /**
     * Expects an id whose first four characters are the publication id and next eight are
     * yyyyMMdd; characters after the twelfth are ignored and the helper is returned for chaining.
     */
    public OrderHelper setIssue(String issueId, Service service)
    {
        // An id shorter than twelve characters throws StringIndexOutOfBoundsException from
        // substring.
        String cid = issueId.substring(0, 4);
        Date issueDate = null;

        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into
        // a later date instead of failing.
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMdd", Locale.US);

        try
        {
            issueDate = dateFmt.parse(issueId.substring(4, 12));
        }
        catch (ParseException e)
        {
            // Only an unparseable date becomes IllegalArgumentException; the ParseException is not
            // attached.
            throw new IllegalArgumentException("Invalid issue format");
        }

        this.orderState.publicationId = cid;
        this.orderState.issueDate = new IssueDateInfo(issueDate);
        this.orderState.service = service;

        return this;
    }

    /**
     * Confirms a purchase, except that a missing service or a device account is sent to the
     * sign-in dialog.
     */
    public void showConfirmPurchase(String message, final GetIssuesResponse result)
    {
        if ((this.orderState.service == null) || this.orderState.service.isDeviceAccount())
        {
            showSignInDialog(result);
            return;
        }

        final Box<Boolean> done = new Box<Boolean>(false);
        if (activity.isFinishing()) return; // Check activity is not finishing

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(StringResourceIds.confirmation));
        builder.setMessage(message);
        // Not cancelable, so the user must choose; the done box keeps a double tap from buying
        // twice.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(StringResourceIds.btn_confirm), (d,r) -> {
            if (done.value) return;
            if (activity.isFinishing()) return;
            done.value = true;
            d.dismiss();
            purchaseIssue();
        });
        builder.setNegativeButton(activity.getString(StringResourceIds.btn_cancel),  (d,r) -> {
            if (done.value) return;
            if (activity.isFinishing()) return;
            done.value = true;
            d.dismiss();
            this.isLoading = false;
            notifyDismiss(false);
        });
        builder.show();
    }



    /**
     * Opens the auth screen with the response and display flags in a Bundle, and starts listening
     * for IssueEvent on the main thread.
     */
    public final void showAccessDialog(GetIssuesResponse result, Boolean notAllowBuyingSingleIssue)
    {
        // Each call adds one more subscription to disposables; they stay until reset clears them,
        // so one event reaches onIssueEvent once per call made.
        disposables.add(EventBus.instance.ofType(IssueEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<IssueEvent>) this::onIssueEvent));

        Bundle resultCast = new Bundle();
        resultCast.putParcelable("get_issues_result", result);
        resultCast.putBoolean("is_long", this.isLongIssue);
        resultCast.putParcelable("newspaper_info", this.newspaperInfo);
        resultCast.putBoolean("show_single_issue_as_latest", this.showSingleIssueAsLatest);
        resultCast.putBoolean("not_allow_buying_single_issue", notAllowBuyingSingleIssue);

        com.bluelinelabs.conductor.Router router = ScreenNavigator.getCurrentRouter(activity);
        boolean hasWebSignUp = PressApp.instance.getAppConfiguration().appFeatures.hasWebSignUp;
        this.navigator.showAuthScreen(router, resultCast);
    }

    /**
     * Clears the disposables so the helper can be reused, and drops the dismiss listener without
     * calling it.
     */
    public void reset()
    {
        this.disposables.clear();
        if (this.dismissListener != null)
        {
            this.dismissListener = null;
        }
    }

    /**
     * Synchronized; ev.service must be non-null, and an event naming another service is passed to
     * serviceListener when one is set.
     */
    public synchronized void onIssueEvent(IssueEvent ev)
    {
        if ((this.serviceListener != null) && !ev.service.equals(orderState.service))
        {
            this.serviceListener.onServiceSelected(ev.service);
        }

        // The event's issueId is compared with the publication id, so a match reports true to the
        // dismiss listener.
        if (orderState.publicationId.equals(ev.issueId))
        {
            notifyDismiss(true);
        }
    }

    /**
     * Opens the URL in an article screen bound to the order's service, with modern set to false.
     */
    public final void openLink(String url)
    {
        ArticleScreenBuilder builder = new ArticleScreenBuilder(activity);
        builder.modern = false;
        builder.service = orderState.service;
        builder.create().open(url);
    }
}
