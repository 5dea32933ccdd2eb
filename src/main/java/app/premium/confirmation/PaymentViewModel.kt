/*
 * Drives a payment screen: it loads subscription plans, registration configuration and store
 * product details for one issue response, publishes them through LiveData, and turns user choices
 * and activity results into one-shot ActionRequest values for the UI. Loading starts in init, and
 * its result decides the content type and may replay the last requested purchase. Purchases go out
 * as PurchaseAction or OrderItemAction; unregistered users are first sent to registration or
 * sign-in, and onActivityResult resumes the flow with the created or selected service.
 * lastRequestedAction and the two lastSelected fields carry the user's choice across those round
 * trips, and issuesResponse is the shared source of service and issue details.
 */
package app.premium.confirmation

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.IBinder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.evsanor.pressreader.android.paymentflow.PaymentViewModelContract
import com.evsanor.pressreader.android.paymentflow.PaymentViewModelContract.ActionRequest
import app.notify.OrderHelper
import app.notify.Period
import app.notify.Resource
import app.notify.ServiceRegistry
import app.notify.events.ResetRequest
import app.notify.events.SubscriptionStatusEvent
import app.notify.log.Logger
import app.article.util.ArticleUtils.createServiceObservable
import app.article.util.ArticleUtils.getPeriodFromBundle
import app.article.util.ArticleUtils.loadRegistrationConfig
import app.article.util.ArticleUtils.toErrorResult
import app.di.providers.PressApp as ServiceLocator
import app.billing.InAppPurchases as Inventory
import app.billing.SkuDetails
import app.registration.BillingFields
import app.registration.SubscriptionRepository
import app.util.RequestHelper
import com.android.vending.billing.IInAppBillingService
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle as CatalogBundle
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription
import app.events.EventBus as EventBusHolder
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import android.os.Bundle

class PaymentViewModel(
    application: Application, arguments: Bundle,
    val requestSubscriptions: Boolean = true,
    val requestSkuDetails: Boolean = true,
    val authorizeOnCheckTrial: Boolean = false,
    val needShowPremiumConfirmation: Boolean = true
) : AndroidViewModel(application), PaymentViewModelContract {
    /**
     * Rebuilt from the billing fields of every successful load and handed to each PurchaseAction;
     * it stays null until the first load succeeds.
     */
    private var billingData: BillingInfoUiData? = null
    private val compositeDisposable = CompositeDisposable()

    /**
     * Set from the binder when the billing service connects and cleared on disconnect, so callers
     * must expect null at any time.
     */
    var inAppBillingService: IInAppBillingService? = null

    /**
     * Counted down once, on the first connection. A later disconnect nulls inAppBillingService but
     * does not re-arm the latch.
     */
    val billingServiceInitialized = CountDownLatch(1)

    private val billingServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            inAppBillingService = IInAppBillingService.Stub.asInterface(service)
            billingServiceInitialized.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            inAppBillingService = null
        }
    }

    /**
     * The issuesResponse getter reads this, so once data is Loaded, the issue response inside it
     * takes priority over the issueResponse field.
     */
    override var paymentData: MutableLiveData<Resource<PaymentData>> = MutableLiveData()
    override val currentContentType: MutableLiveData<PaymentViewModelContract.ContentType> = MutableLiveData()
    override val isLoadingInProgress: MutableLiveData<Boolean> = MutableLiveData()
    override val actionRequestLiveData: MutableLiveData<ActionRequest> = MutableLiveData()
    override val singleIssueThumbnail: MutableLiveData<Bitmap> = MutableLiveData()
    override val isAuthorized: MutableLiveData<Boolean> = MutableLiveData()
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

    lateinit var issueResponse: GetIssuesResponse
    /**
     * Picked from the arguments in init and replaced by SingleIssue when a load returns no
     * subscriptions.
     */
    private lateinit var expectedContentType: PaymentViewModelContract.ContentType
    private var isContinuingWithLastAction: Boolean = false
    /**
     * Read from the arguments, then overwritten with the schedule of a selected newspaper bundle
     * when the confirmation screen is built.
     */
    override var issueSchedule: Period? = null

    init {
        // Must be set before requestAllData runs, because the issuesResponse getter reads
        // paymentData and falls back to issueResponse only while it holds no data.
        paymentData.setValue(Resource.Uninitialized())
        expectedContentType =
            PaymentViewModelContract.ContentType.values()[arguments.getInt("PaymentViewModelContentTypeKey", 0)]

        // Without a parcelable result, a stub with empty maps and lists on the default service is
        // used, so issuesResponse is never left unset.
        issueResponse = arguments.getParcelable<GetIssuesResponse>("get_issues_result") ?: GetIssuesResponse(
            HashMap<String, String>(),
            ArrayList(),
            ArrayList(),
            ServiceRegistry.getDefaultService(),
            false, true, false, null
        )

        issueSchedule = getPeriodFromBundle(arguments, "PaymentViewModelIssueScheduleKey")

        // Loading runs on the io scheduler and reports through the main-thread scheduler, so its
        // callbacks arrive only after init has finished, including the setValue calls below.
        requestAllData(false)

        // Binding is attempted only when the app configuration enables in-app billing; otherwise
        // inAppBillingService stays null.
        if (ServiceLocator.getInstance().appConfiguration.inAppBilling.enabled) {
            val serviceIntent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            serviceIntent.setPackage("com.android.vending")
            getApplication<Application>().bindService(serviceIntent, billingServiceConnection, Context.BIND_AUTO_CREATE)
        }

        compositeDisposable.add(
            EventBusHolder.EventBus.listen(SubscriptionStatusEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConnectedDisposer(this))
        )

        compositeDisposable.add(
            EventBusHolder.EventBus.listen(ResetRequest::class.java)
                .map(PromoSubscriptionMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PurchaseErrorMapper(this))
        )

        // isRegisteredService falls back to true when no service is found, which makes
        // isAuthorized false in that case.
        isAuthorized.setValue(!isRegisteredService())
        isLoadingInProgress.setValue(true)
        actionRequestLiveData.setValue(ActionRequest.NoAction)
    }

    /**
     * Records the choice first so that, if registration is needed, the REQUESTED_BUNDLE or
     * REQUESTED_NEWSPAPER_BUNDLE branch in requestAllData can replay purchaseBundle after the user
     * returns.
     */
    override fun onProductPressed(
        bundle: CatalogBundle,
        newspaperBundleInfo: NewspaperBundleInfo?
    ) {
        lastSelectedBundle = bundle
        lastSelectedNewspaperBundleInfo = newspaperBundleInfo
        lastRequestedAction = if (newspaperBundleInfo == null) REQUESTED_BUNDLE else REQUESTED_NEWSPAPER_BUNDLE
        // Prefers the service manager's copy of the service for the response's host, because it
        // reflects the current registration state.
        val userService: Service = ServiceLocator.getInstance().serviceManager
            .getService(issuesResponse.service.host) ?: issuesResponse.service

        if (!userService.isRegisteredUser) {
            // The flag and the issue response travel to the registration screen, whose result
            // comes back through onActivityResult under REQUEST_CODE_REGISTER_USER.
            val bundle = Bundle().apply {
                putBoolean("return_to_payment", true)
                putParcelable("get_issues_result", issuesResponse)
            }

            val registrationDestination: ActionRequest.Destination
            if (authorizeOnCheckTrial) {
                registrationDestination = ActionRequest.Destination.AuthorizeAccount
            } else {
                registrationDestination = ActionRequest.Destination.RegisterAccount
            }
            postAction(ActionRequest.StartActivityAction(registrationDestination, bundle, REQUEST_CODE_REGISTER_USER))
        } else {
            purchaseBundle()
        }
    }


    override fun onSignInPressed() {
        val bundle = Bundle().apply {
            putBoolean("return_to_payment", true)
        }

        postAction(ActionRequest.StartActivityAction(ActionRequest.Destination.AuthorizeAccount, bundle, REQUEST_CODE_REGISTER_USER))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("Payment", "onActivityResult requestCode=$requestCode, resultCode=$resultCode, data=${data?.extras}")

        // Request codes route results: a completed purchase shows the confirmation, an external
        // buy reports purchase data, and a registration continues with a service.
        if (requestCode == REQUEST_CODE_PURCHASE && resultCode == Activity.RESULT_OK) {
            showPremiumConfirmationAndFinish()
        } else if (requestCode == REQUEST_CODE_BUY_EXTERNAL && resultCode == Activity.RESULT_OK) {
            try {
                // Missing data is turned into an exception on purpose, so it ends in the same
                // catch as a failed PurchaseData parse and is only printed.
                data?.let {
                    val purchaseData = it.getStringExtra("INAPP_PURCHASE_DATA")
                    onInAppPurchase(Inventory.PurchaseData(purchaseData))
                } ?: throw NullPointerException()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (requestCode == REQUEST_CODE_REGISTER_USER && resultCode == Activity.RESULT_OK) {
            // A service created during registration is stored on the issue response before
            // continuing, so later actions use it.
            val authedService: Service? = data?.getParcelableExtra("extra_created_service")
            if (authedService != null) {
                updateService(authedService)
                processWithAuthorizedService(authedService)
            } else {
                val services = ServiceLocator.getInstance().serviceManager.services
                // With one known service it is used directly. Any other count, including zero,
                // asks the UI to choose through a callback that resumes the same flow.
                if (services.size == 1) {
                    processWithAuthorizedService(services[0])
                } else {
                    postAction(ActionRequest.SelectServiceAction(services) { service: Service ->
                        this@PaymentViewModel.processWithAuthorizedService(service)
                    })
                }
            }

        }
    }

    /**
     * Marks the action as an in-app purchase so the confirmation screen later gets type 2, then
     * orders the item without prior access.
     */
    private fun onInAppPurchase(purchaseData: Inventory.PurchaseData) {
        Logger.d("IAP", "purchased product: ${purchaseData.productId} ${purchaseData.purchaseToken}")
        lastRequestedAction = REQUESTED_IN_APP_PURCHASE
        order(purchaseData, false)
    }

    override fun onCleared() {
        // Clearing the disposables stops pending loads and bus listeners from writing into
        // LiveData after the model is gone.
        compositeDisposable.clear()
        // The service is unbound only while a connection is held.
        inAppBillingService?.let {
            getApplication<Application>().unbindService(billingServiceConnection)
        }
    }

    fun isRegisteredService(): Boolean {
        val service: Service? = ServiceLocator.getInstance().serviceManager.getServiceOrDefault(issuesResponse.service.host)
        return service?.isDeviceAccount() ?: true
    }

    /**
     * Every purchase and order path reads the service and issue through this getter, so they
     * follow the loaded data once it exists.
     */
    val issuesResponse: GetIssuesResponse
        get() = paymentData.value?.data()?.issueResponse ?: issueResponse


    fun requestAllData(authorized: Boolean) {
        // A load is three Singles zipped into one PaymentData: subscriptions, registration config
        // and store product details. Any failure of the zip goes to the error consumer.
        isLoadingInProgress.value = true
        val service: Service = issuesResponse.service
        val serviceSingle: Single<List<Subscription>> = if (requestSubscriptions)
            SubscriptionRepository.getSubscriptions(service, true)
            else Single.just(emptyList())
        val skuInfo: Single<Map<String, SkuDetails>>
        if (requestSkuDetails) {
            val skuList = issuesResponse.productIds
            // The callable receives its own copy of the product id array, and a lookup failure
            // becomes an empty map instead of failing the whole load.
            skuInfo = Single.fromCallable(SkuInfoCallable(this, Arrays.copyOf(skuList, skuList.size)))
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(HashMap<String, SkuDetails>())
        } else {
            skuInfo = Single.just(emptyMap())
        }

        val source: Single<PaymentData> = Single.zip(
            RequestHelper.instance.wrap(serviceSingle),
            loadRegistrationConfig(service),
            skuInfo,
            SubscriptionZipper(this)
        )

        compositeDisposable.add(
            source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ packResponse: PaymentData ->
                    isContinuingWithLastAction = authorized
                    this.billingData = BillingFields.toBillingInfo(packResponse.billingFields)
                    isLoadingInProgress.setValue(false)
                    paymentData.setValue(Resource.Loaded(packResponse))
                    val bundleRequested: Boolean = lastSelectedBundle != null || lastSelectedNewspaperBundleInfo != null
                    // Example: no subscriptions and nothing selected ends the flow with
                    // RESULT_CANCELED when subscriptions were requested, and does nothing more
                    // when they were not.
                    if (packResponse.subscriptions.isEmpty() && !bundleRequested) {
                        if (requestSubscriptions) {
                            Logger.e("PaymentViewModel", "Cannot get subscription plan")
                            postAction(ActionRequest.OrderCompleteAction(Activity.RESULT_CANCELED))
                        }
                    } else {
                        var nextContentType: PaymentViewModelContract.ContentType =
                            expectedContentType
                        // Example: no subscriptions but a selected bundle reaches this branch, and
                        // the content type becomes SingleIssue.
                        if (paymentData.value?.data()?.subscriptions.isNullOrEmpty()) {
                            nextContentType = PaymentViewModelContract.ContentType.SingleIssue
                        }
                        expectedContentType = nextContentType
                        currentContentType.setValue(nextContentType)
                        // The issue thumbnail is requested only once, while singleIssueThumbnail
                        // is still empty and the response names an issue.
                        if (currentContentType.getValue() == PaymentViewModelContract.ContentType.SingleIssue && issuesResponse.issueId != null
                            && singleIssueThumbnail.getValue() == null
                        ) {
                            val info: NewspaperInfo = NewspaperInfo.of(
                                issuesResponse.issueId,
                                issuesResponse.date
                            )
                            postAction(ActionRequest.ShowInfoAction(NewspaperInfoCallback(this, info)))
                        }
                        if (isContinuingWithLastAction) {
                            // A subscription with a promo campaign shows the premium screen
                            // instead of starting a purchase; issues buy the current issue
                            // response, bundles reuse purchaseBundle. A value of 0 matches no
                            // branch, so nothing is replayed.
                            when (lastRequestedAction) {
                                REQUESTED_SUBSCRIPTION -> {
                                    val data: PaymentData? = paymentData.getValue()?.data()
                                    val subscription: Subscription? =
                                        if (data != null && data.subscriptions.isNotEmpty())
                                        data.subscriptions[0] else null
                                    if (subscription != null && subscription.promoCampaign != null) {
                                        postAction(ActionRequest.ShowPremiumAction)
                                    } else {
                                        postAction(
                                            ActionRequest.PurchaseAction(
                                                null, null, null, null,
                                                issuesResponse.service,
                                                false,
                                                REQUEST_CODE_PURCHASE,
                                                null,
                                                billingData
                                            )
                                        )
                                    }
                                }
                                REQUESTED_ISSUE, REQUESTED_NEWSPAPER_ISSUE -> postAction(
                                    ActionRequest.PurchaseAction(
                                        null, null, null, null,
                                        issuesResponse.service,
                                        false,
                                        REQUEST_CODE_PURCHASE,
                                        issuesResponse,
                                        billingData
                                    )
                                )
                                REQUESTED_BUNDLE, REQUESTED_NEWSPAPER_BUNDLE -> purchaseBundle()
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        // The error result replaces the data, so the issuesResponse getter falls
                        // back to the issueResponse field afterwards.
                        paymentData.value = toErrorResult(throwable, this@PaymentViewModel
                            .getApplication<Application>())
                        isLoadingInProgress.value = false
                        postAction(
                            ActionRequest.ErrorAction(
                                ErrorResultConsumer(this@PaymentViewModel)
                            )
                        )
                    }
                })
        )
    }

    /**
     * Reads the issueResponse field directly, not the getter. An archived issue opens its content,
     * a non-renewing one opens the issue list, and the order-complete event follows in every case.
     */
    private fun processIssueResponse() {
        val getIssuesResponse: GetIssuesResponse = issueResponse
        if (getIssuesResponse.archived) {
            postAction(
                ActionRequest.ShowContentAction(getIssuesResponse)
            )
        } else if (!getIssuesResponse.autoRenew) {
            postAction(
                ActionRequest.ShowIssuesAction(getIssuesResponse)
            )
        }
        postOrderCompleteEvent()
    }

    private fun postOrderCompleteEvent() {
        // Publishes the issue event on the bus before telling the UI that the order finished with
        // RESULT_OK.
        val event: OrderHelper.IssueEvent = OrderHelper.IssueEvent(issuesResponse.service,
            issuesResponse.issueId, true)
        EventBusHolder.EventBus.publisher.post(event)
        postAction(ActionRequest.OrderCompleteAction(Activity.RESULT_OK))
    }

    private fun purchaseBundle() {
        // Sends whichever bundle and newspaper bundle were last selected; both may be null here.
        postAction(
            ActionRequest.PurchaseAction(
                null, null,
                lastSelectedBundle,
                lastSelectedNewspaperBundleInfo,
                issuesResponse.service,
                false,
                REQUEST_CODE_PURCHASE,
                issuesResponse,
                billingData
            )
        )
    }

    fun updateService(service: Service) {
        // Mutates the object returned by the getter, so after a load it changes the service inside
        // the loaded data, not the issueResponse field.
        issuesResponse.service = service
    }

    fun order(item: Inventory.PurchaseData?, alreadyHaveAccess: Boolean) {
        Logger.d("Payment", "order item=$item")
        postAction(
            ActionRequest.OrderItemAction(issuesResponse, item) { success: Boolean ->
                if (success) {
                    Logger.d("Payment",
                        "item purchased: " + this@PaymentViewModel.issuesResponse.issueTitle
                                + ' ' + issuesResponse.date)
                    if (alreadyHaveAccess) {
                        this@PaymentViewModel.processIssueResponse()
                    } else {
                        this@PaymentViewModel.showPremiumConfirmationAndFinish()
                    }
                }
            }
        )
    }


    /**
     * Holds one of the REQUESTED_ constants, or 0 when nothing has been requested yet.
     */
    private var lastRequestedAction: Int = 0
    private var lastSelectedBundle: CatalogBundle? = null
    private var lastSelectedNewspaperBundleInfo: NewspaperBundleInfo? = null

    /**
     * Runs after registration or service selection. The loading flag stays true until a branch
     * below clears it or another step takes over.
     */
    private fun processWithAuthorizedService(preferredService: Service) {
        isLoadingInProgress.setValue(true)
        compositeDisposable.add(createServiceObservable(preferredService)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { userSubscriptionStatus ->
                Logger.d("Payment",
                    "handleAuthorizationResult preferredService=$preferredService, userSubscriptionStatus=$userSubscriptionStatus")
                // A service that is not isPressDisplay, when external services are not allowed,
                // sends the user back to registration with that service's host as the preferred
                // one.
                if (!preferredService.isPressDisplay
                    && !ServiceLocator.getInstance().appConfiguration.authorization.allowExternalServices) {
                    isLoadingInProgress.setValue(false)
                    val bundle: Bundle = Bundle().apply {
                        putParcelable("get_issues_result", issuesResponse)
                        putBoolean("return_to_payment", true)
                        putBoolean("authorized_on_other_host", true)
                        putString("preferred_service", preferredService.host)
                    }
                    postAction(ActionRequest.StartActivityAction(ActionRequest.Destination.RegisterAccount, bundle, REQUEST_CODE_REGISTER_USER))
                } else {
                    updateService(preferredService)
                    // A renewable status means access already exists: an issue with id and date is
                    // ordered with alreadyHaveAccess = true, and otherwise the flow simply
                    // completes with RESULT_OK.
                    if (userSubscriptionStatus?.isRenewable == true) {
                        isLoadingInProgress.setValue(false)
                        if (issuesResponse.issueId != null && issuesResponse.date != null) {
                            order(null, true)
                        } else {
                            postAction(ActionRequest.OrderCompleteAction(Activity.RESULT_OK))
                        }
                    } else {
                        // Without renewable access, a trial check runs off the main thread and its
                        // result is handled on the main thread.
                        compositeDisposable.add(
                            Single.fromCallable(TrialCheckCallable(this))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(TrialResultConsumer(this))
                        )
                    }
                }
            }
        )
    }


    // Publishes the action, then resets the live data so the action is handled only once
    fun postAction(action: ActionRequest) {
        // LiveData setValue must be called on the main thread. Every path that posts here in this
        // class runs there, through observeOn or UI callbacks.
        actionRequestLiveData.value = action
        actionRequestLiveData.value = ActionRequest.NoAction
    }

    private fun showPremiumConfirmationAndFinish() {
        // When confirmation is disabled, the issue is opened directly instead. Either way,
        // postOrderCompleteEvent runs at the end.
        if (needShowPremiumConfirmation) {
            val bundleInfo: CatalogBundle? = lastSelectedBundle
            val lastNewspaperBundle: NewspaperBundleInfo? = lastSelectedNewspaperBundleInfo
            val bundle = Bundle()
            var confirmationViewControllerType: Int
            // Example: a newspaper bundle that is auto-renewable gives 2 and one that is not gives
            // 1, while REQUESTED_BUNDLE and 0 fall to the else branch, giving 0.
            confirmationViewControllerType = when (lastRequestedAction) {
                REQUESTED_ISSUE -> 2
                REQUESTED_NEWSPAPER_ISSUE -> 1
                REQUESTED_IN_APP_PURCHASE -> 2
                REQUESTED_NEWSPAPER_BUNDLE -> if (bundleInfo != null && bundleInfo.autoRenewable) 2 else 1
                else -> 0
            }
            bundle.putInt("PremiumConfirmationViewControllerType", confirmationViewControllerType)
            bundle.putBoolean("INCLUDE_SUPPLEMENTS",
                issuesResponse.trial)
            bundle.putBoolean("SKIP_DOWNLOAD",
                issuesResponse.autoRenew)
            var newspaperInfo: NewspaperInfo? = null
            // A selected newspaper bundle takes priority over the issue response for the info
            // shown, and its schedule replaces issueSchedule.
            if (lastNewspaperBundle != null) {
                newspaperInfo = NewspaperInfo().apply {
                    title = lastNewspaperBundle.title
                    issueDate = lastNewspaperBundle.issueDate
                    region = ServiceRegistry.getDefaultService()?.host
                }
                issueSchedule = lastNewspaperBundle.issueSchedule
            } else if (issuesResponse.issueId != null && issuesResponse.date != null) {
                newspaperInfo = NewspaperInfo().apply {
                    title = issuesResponse.issueId
                    issueDate = issuesResponse.date
                    region = issuesResponse.service?.host
                }
            }
            bundle.putParcelable("NEWSPAPER_INFO", newspaperInfo)
            // A missing schedule is stored as -1, so the receiver can tell it apart from the first
            // enum ordinal.
            bundle.putInt("ISSUE_SCHEDULE_KEY", issueSchedule?.ordinal ?: -1)
            // Activity.RESULT_OK, which is -1, is passed as the request code.
            postAction(ActionRequest.StartActivityAction(ActionRequest.Destination.Confirmation, bundle, Activity.RESULT_OK))
        } else {
            processIssueResponse()
        }
        postOrderCompleteEvent()
    }

    companion object {
        /**
         * The three request codes differ, so onActivityResult can tell purchase, external buy and
         * registration results apart.
         */
        private const val REQUEST_CODE_PURCHASE: Int = 2000
        private const val REQUEST_CODE_BUY_EXTERNAL: Int = 1001
        private const val REQUEST_CODE_REGISTER_USER: Int = 2002

        // Values of lastRequestedAction
        private const val REQUESTED_SUBSCRIPTION: Int = 2
        /**
         * Each REQUESTED_ value selects both the replay branch in requestAllData and the
         * confirmation type in showPremiumConfirmationAndFinish.
         */
        private const val REQUESTED_ISSUE: Int = 3
        private const val REQUESTED_NEWSPAPER_ISSUE: Int = 4
        private const val REQUESTED_IN_APP_PURCHASE: Int = 5
        private const val REQUESTED_BUNDLE: Int = 6
        private const val REQUESTED_NEWSPAPER_BUNDLE: Int = 7
    }
}
