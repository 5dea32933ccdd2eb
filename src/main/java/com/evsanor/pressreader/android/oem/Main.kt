/*
 * Runs the app's main screen with two Conductor routers: the main router holds the tabbed
 * sections, and the dialog router stacks splash, onboarding, trial, sign-up and article screens
 * above it. onCreate builds the view model, attaches both routers, pushes the splash on a fresh
 * start, adds the tabs, subscribes to service events and then starts authorization. Authorization
 * either switches to another active service and starts over, or waits for catalog, service data
 * and any linked article, then starts the view model and shows the default section. Child screens
 * report back through request codes 4001 to 4005, which are turned into view-model calls. All Rx
 * subscriptions go into one CompositeDisposable that onDestroy disposes.
 */
package com.evsanor.pressreader.android.oem

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.core.SleepTimerActivity as BaseActivity
import app.core.ScreenNavigator as PageController
import app.events.EventBus
import gift.campaign.GiftedIssueCampaignFragment
import app.notify.AuthorizationDialog
import app.notify.ServiceRegistry
import app.issue.page.Article
import app.authorization.ui.AuthorizationPresenter as DeviceAuthorizationChecker
import app.catalog.CatalogUpdater
import app.article.util.AccountState as AppConfiguration
import app.article.util.ArticleUtils as ConfigurationUtils
import app.notify.events.CatalogLoadedEvent
import app.notify.events.ServiceEvent
import app.notify.log.Logger
import app.feed.net.RestRequest as ArticleRequest
import app.feed.net.ServiceSettings as ServiceDataLoader
import app.di.providers.PressApp as ServiceLocator
import app.navigation.ConductorActivity
import app.transition.anim.ScaleTransition
import app.main.startup.MainStartupViewModel as MainViewModel
import app.main.startup.MainViewModelContract
import app.main.startup.ActionRequestObserver
import app.main.startup.MainStateObserver
import app.main.startup.NavigationStateObserver
import app.main.startup.ViewModelStarter
import app.oem.onboarding.decoration.OemOnboardingViewController
import app.ui.router.PublicationsRouter as OemPageController
import app.client.common.android.oem.viewcontroller.OemGenericSplashScreenViewController
import app.client.common.android.oem.viewcontroller.OemLayoutSplashScreenViewController
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController as OemMyLibraryViewController
import app.client.common.android.oem.viewcontroller.OemTrialAccessViewController
import app.onboarding.OnboardingIntroViewController
import app.viewcontroller.ArticleViewController as ArticleItemController
import app.viewcontroller.BaseDialogController as BaseViewController
import app.viewcontroller.EmptyViewController
import app.viewcontroller.BellLandingController as LandingPageViewController
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Conductor
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Acts as listener for the generic splash, onboarding intro and trial screens; each of their
 * button callbacks only forwards to the view model.
 */
class Main : BaseActivity(), ConductorActivity, OemGenericSplashScreenViewController.Listener, OnboardingIntroViewController.Listener, OemTrialAccessViewController.Listener {

    // region request codes

    val AuthorizationRequestCode = 4001
    /**
     * onActivityResult matches on these codes. Controller results also arrive there through
     * onControllerResult, so a controller reporting one of these codes takes the same branch.
     */
    val OnboardingIntroRequestCode = 4002
    val OnboardingRequestCode = 4003
    val AuthorizationSignUpRequestCode = 4004
    val TrialAccessRequestCode = 4005

    // endregion

    internal lateinit var router: Router
    /**
     * Gets an EmptyViewController root on a fresh start, so a backstack size above 1 means a real
     * screen is showing; onActivityResult and onBackPressed rely on this.
     */
    internal lateinit var dialogRouter: Router
    lateinit var viewModel: MainViewModelContract
    lateinit var navigationBar: ViewGroup
    private lateinit var pageController: PageController
    /**
     * Set in onCreate and read by openArticle for the request header, so openArticle must not run
     * before onCreate.
     */
    private lateinit var oemParams: AppConfiguration.OemBuildParams

    override fun getMainRouter(): Router = router

    override fun getDialogRouter(): Router = dialogRouter

    /**
     * The expired-trial subscribe button and the try-for-free button end in the same view-model
     * call.
     */
    override fun onExpiredTrialSubscribePressed() = viewModel.onTryForFreePressed()
    override fun onTryForFreePressed() = viewModel.onTryForFreePressed()
    override fun onChoosePressed() = viewModel.openHome()
    override fun onSignInPressed() = viewModel.onSignInPressed()

    /**
     * Created once by the first handleAuthorization call and kept; later calls only show it again.
     */
    private var checker: DeviceAuthorizationChecker? = null
    private val mDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Holds the open migration dialog. onResume recreates it while it is non-null, and
     * MigrationDialogListener sets it back to null when either button is pressed.
     */
    private var migrationDialog: Dialog? = null
    private var offLineDialog: Dialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result first goes to the topmost dialog screen when the dialog router holds more
        // than its empty root, otherwise to the top of the main router, and only then to the
        // activity's own handling below.
        val controller = if (dialogRouter.backstackSize > 1)
            dialogRouter.backstack.last().controller as BaseViewController
        else if (router.backstackSize > 0)
            router.backstack.last().controller as BaseViewController
        else null
        controller?.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // For sign-up, result 2 reports a skip and RESULT_OK a finished sign-up; any other
            // result code is ignored.
            AuthorizationSignUpRequestCode -> when (resultCode) {
                2 -> {
                    viewModel.onUserSkippedSigningUp()
                }
                RESULT_OK -> {
                    viewModel.onUserSignedUp()
                }
            }
            // A cancelled onboarding leaves the onboarding status unchanged.
            OnboardingRequestCode -> if (resultCode != RESULT_CANCELED) viewModel.reloadOnboardingStatus()
            OnboardingIntroRequestCode -> onOnboardingIntroCompleted(resultCode)
            AuthorizationRequestCode -> onOnboardingFinished(resultCode, data)
            // Any result from the trial screen, whatever its code, counts as skipping sign-up.
            TrialAccessRequestCode -> viewModel.onSkipSignUp()
        }
    }

    override fun onBackPressed() {
        // With the splash on top, back goes straight to the default handling so the routers cannot
        // pop the splash. Otherwise the dialog router gets back first, only when it holds more
        // than its root, then the main router; the default runs only if neither consumed it.
        if (isSplashControllerAtTop) {
            super.onBackPressed()
        } else if (dialogRouter.backstackSize > 1 && dialogRouter.handleBack() || router.handleBack()) {
            //nothing to do
        } else super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Controllers in both routers get the new configuration; sendConfigurationChanged passes
        // it only to BaseViewController entries.
        sendConfigurationChanged(router, newConfig)
        sendConfigurationChanged(dialogRouter, newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory ignores modelClass and always builds MainViewModel from the application and
        // the current intent. The provider keeps one instance per activity scope, so a recreated
        // activity gets the existing model and the intent given at first creation.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.AndroidViewModelFactory(application) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return MainViewModel(application, intent) as T
            }
        }).get(MainViewModel::class.java)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)

        val serviceLocator = ServiceLocator.getInstance()
        pageController = serviceLocator.pageController
        oemParams = ServiceLocator.getInstance().appConfiguration.oemParams
        // The navigation bar starts hidden; nothing in this activity shows it again.
        navigationBar = findViewById<ViewGroup>(R.id.navigation_bar)!!.apply {
            visibility = View.GONE
        }

        // attaching children controllers
        dialogRouter = Conductor.attachRouter(this, findViewById<ViewGroup>(R.id.dialog_viewcontroller_container)!!, savedInstanceState)
        router = Conductor.attachRouter(this, findViewById<ViewGroup>(R.id.viewcontroller_container)!!, savedInstanceState)

        // On a fresh start the dialog router gets an empty root with the splash above it. When
        // state is restored, both routers keep their restored backstacks and the splash is not
        // pushed again.
        if (!dialogRouter.hasRootController()) {
            dialogRouter.setRoot(RouterTransaction.with(EmptyViewController()))
            pushSplash()
        }
        (pageController as OemPageController).run {
            addTab(R.id.tab_home, PageController.NavigationSection.HOME, this@Main, navigationBar, R.string.navigation_home, R.drawable.ic_home, R.drawable.ic_home_filled) { pageSelected(router, PageController.NavigationSection.HOME) }
            if (isLocalStoreEnabled()) {
                addTab(R.id.tab_local_store, PageController.NavigationSection.LOCAL_STORE, this@Main, navigationBar, R.string.catalog_title, R.drawable.ic_search, R.drawable.ic_search) { pageSelected(router, PageController.NavigationSection.LOCAL_STORE) }
            }
            addTab(R.id.tab_my_library, PageController.NavigationSection.MY_LIBRARY, this@Main, navigationBar, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled) { pageSelected(router, PageController.NavigationSection.MY_LIBRARY) }
            addTab(R.id.tab_more, PageController.NavigationSection.MORE, this@Main, navigationBar, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more) { pageSelected(router, PageController.NavigationSection.MORE) }
        }

        val connectionMonitor = ServiceLocator.getInstance().connectionMonitor
        // For each ServiceEvent, ServiceEventMapper makes the event's service current on an IO
        // thread. Then, on the main thread, both routers are emptied completely, including the
        // dialog root and the splash, and the migration dialog opens when the new service is not
        // authorized.
        mDisposable.add(EventBus.instance.listen(ServiceEvent::class.java)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(ServiceEventMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { service: Service ->
                    clearRouter(router)
                    clearRouter(dialogRouter)
                    if (!service.isAuthorized()) {
                        showMigrationDialog()
                    }
                })

        // Runs one connection check on an IO thread; its errors are turned into completion, so a
        // failed check does not stop start-up. The monitor is started right after.
        mDisposable.add(Completable.create { emitter ->
            connectionMonitor.check(true, emitter)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorComplete()
                .subscribe())
        connectionMonitor.start()

        handleAuthorization()

        // Makes this activity the listener of any splash, intro or trial screen already on the
        // dialog backstack, such as restored ones; pushSplash and handleActionRequest set
        // listeners only on screens they create.
        dialogRouter.let { router ->
            (0 until router.backstackSize)
                .map { router.backstack[it].controller }
                .forEach {
                    when (it) {
                        is OemGenericSplashScreenViewController -> it.listener = this
                        is OnboardingIntroViewController -> it.listener = this
                        is OemTrialAccessViewController -> it.listener = this
                    }
                }
        }

        // The same splash state feeds two observers, one for main state and one for navigation
        // state.
        viewModel.splashState.observe(this, MainStateObserver<Any>(this))
        viewModel.splashState.observe(this, NavigationStateObserver<Any>(this))
        viewModel.actionRequest.observe(this, ActionRequestObserver<Any>(this))
        ConfigurationUtils.setupRouter(dialogRouter)
    }

    override fun onDestroy() {
        // Disposing cancels every pending subscription, including the task merge in
        // handleAuthorization, so ViewModelStarter cannot run after destruction.
        mDisposable.dispose()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        processIntent(intent)

        // A deep link names its article in the article_id query parameter of the new intent's data
        // URI. After the article is opened, the activity's intent is cleared so a later
        // authorization does not open it again.
        val openArticleId = intent?.data?.getQueryParameter("article_id")
        if (openArticleId != null) {
            mDisposable.add(openArticle(openArticleId).subscribe())
            setIntent(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming replaces an open migration dialog with a freshly shown one, which becomes the
        // new field value.
        if (null != migrationDialog) {
            migrationDialog!!.dismiss()
            showMigrationDialog()
        }
    }

    /**
     * True only when a splash screen is the topmost entry of the dialog router.
     */
    val isSplashControllerAtTop: Boolean
        get() = (dialogRouter.backstackSize > 0
                && splashControllerIndex == dialogRouter.backstackSize - 1)

    /**
     * Scans the dialog backstack from the bottom and returns the index of the first splash of
     * either kind, or -1. Example: with the backstack Empty, Splash, Intro it returns 1; the size
     * is 3, so isSplashControllerAtTop is false.
     */
    private val splashControllerIndex: Int
        get() {
            (0 until dialogRouter.backstackSize)
                .forEach {
                    val controller = dialogRouter.backstack[it].controller
                    if (controller is OemGenericSplashScreenViewController || controller is OemLayoutSplashScreenViewController) return it
                }
            return -1
        }

    /**
     * The splash found by splashControllerIndex, or null when there is none or it is not a
     * BaseViewController.
     */
    val splashController: BaseViewController?
        get() = (splashControllerIndex.takeIf { it != -1 }?.let(dialogRouter.backstack::get)?.controller as? BaseViewController)

    internal fun handleAuthorization() {
        if (checker == null) {
            // Cancelling the authorization closes the activity; cancelListener below does the same
            // for the dialog.
            checker = object : DeviceAuthorizationChecker(this, true, false) {
                override fun onCancelled() {
                    this@Main.finish()
                    super.onCancelled()
                }
            }
            checker!!.run {
                // Shows the offline dialog only if one is not already showing, so repeated offline
                // reports do not stack dialogs.
                offlineListener = AuthorizationDialog.OfflineListener {
                    if (offLineDialog?.isShowing != true) {
                        showOfflineDialog()
                    }
                }
                listener = object : DeviceAuthorizationChecker.ResultListener {
                    override fun onResult(isEmailVerificationRequired: Boolean, service: Service?) {
                        // Any authorization result closes the offline dialog first.
                        offLineDialog?.dismiss()
                        val serviceLocator = ServiceLocator.getInstance()
                        val regr = serviceLocator.getServiceRegistry()
                        val activeService = ServiceRegistry.getDefaultService()
                        val serviceName = serviceLocator.generalInfo.serviceName
                        // Another service than the configured one is active: switch to it and authorize again
                        if (activeService != null && activeService.name != serviceName) {
                            regr.switchService(activeService.name, false)
                            if (!activeService.isAuthorized()) {
                                showMigrationDialog()
                            }
                            // The checker already exists at this point, so this call only shows it
                            // again, now for the switched service.
                            handleAuthorization()
                        } else {
                            // Reached when no other service is active or the active one is the
                            // configured one; activeService may be null here.
                            val catalog = CatalogUpdater.getCatalog(activeService)
                            val tasks = ArrayList<Completable>()
                            val shouldShowOnboarding = serviceLocator.userSettings.shouldShowOnboarding()
                            val isAppConfigured = serviceLocator.appConfiguration.oemParams.isConfigured
                            // When neither onboarding is due nor the app is configured, home is
                            // shown straight away if the catalog is ready. If the catalog is empty
                            // or still loading, home waits for the first CatalogLoadedEvent, listened
                            // for from here on: the task set is subscribed only after processIntent has
                            // pushed the link's screen. A failure of that wait is turned into completion.
                            if (!shouldShowOnboarding && !isAppConfigured) {
                                if (catalog.isEmpty() || catalog.isLoading) tasks.add(
                                    Completable.fromSingle(EventBus.instance.listen(CatalogLoadedEvent::class.java).firstOrError())
                                        .onErrorComplete().cache().also { mDisposable.add(it.subscribe()) }
                                )
                                else setRootControllerIfNeeded()
                            }

                            // Service data loading is always a task; its failure is swallowed so
                            // it cannot block start-up.
                            tasks.add(Completable.fromObservable(ServiceDataLoader.load(activeService).toObservable()).onErrorComplete())

                            processIntent(intent)
                            // A linked article adds its own task, which also completes on failure.
                            // The intent is cleared so that a repeated authorization does not open
                            // the article twice.
                            intent?.data?.getQueryParameter("article_id")?.let {
                                tasks.add(openArticle(it))
                                setIntent(null)
                            }
                            // The merge completes only once every task has completed; a failure of
                            // any task is already turned into completion. ViewModelStarter then
                            // runs, and the default section is set if still absent. Example: with
                            // onboarding due and no link, only the service data task runs.
                            mDisposable.add(Completable.merge(tasks)
                                    .observeOn(AndroidSchedulers.mainThread()).onErrorComplete()
                                    .doOnComplete(ViewModelStarter(this@Main))
                                    .subscribe {
                                        setRootControllerIfNeeded()
                                    })
                        }
                    }
                }
                cancelListener = AuthorizationDialog.DialogCancelListener { this@Main.finish() }
                message = resources.getString(R.string.dlg_authorization_required)
            }
        }
        // Shows the checker on every call, including recursive calls after a service switch or a
        // press on retry or cancel in the dialogs.
        checker?.show()
    }

    private fun showMigrationDialog() {
        // Sign-in opens the start page and cancel runs authorization again; both buttons dismiss
        // the dialog and clear the field.
        migrationDialog = AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.migration_sign_in, AppConfiguration.appName))
            setPositiveButton(R.string.sing_in, MigrationDialogListener(0, this@Main))
            setNegativeButton(R.string.btn_cancel, MigrationDialogListener(1, this@Main))
        }.show()
    }

    private fun showOfflineDialog() {
        // Retry runs authorization again; cancel closes the activity.
        offLineDialog = AlertDialog.Builder(this, R.style.Theme_Pressreader_Light_Dialog_Alert).apply {
            setTitle(R.string.error_dialog_title)
            setMessage("You need internet for the first launch")
            setPositiveButton(R.string.btn_retry, OfflineDialogListener(0, this@Main))
            setNegativeButton(R.string.btn_cancel, OfflineDialogListener(1, this@Main))
        }.create()
        offLineDialog!!.show()
    }

    /**
     * Called by the observer that pushSplash registers for each splash it pushes.
     */
    fun handleSplashState(state: MainViewModelContract.SplashState) {
        when (state) {
            // Only the generic splash shows progress. A layout-based splash ignores splash state.
            // A required sign-in hides the progress so that the splash's sign-in buttons show.
            MainViewModelContract.SplashState.Loading -> splashController?.let { it as? OemGenericSplashScreenViewController }?.showProgress()
            MainViewModelContract.SplashState.Authorization -> splashController?.let { it as? OemGenericSplashScreenViewController }?.hideProgress()
            else -> {}
        }
    }

    /**
     * Turns view-model action requests into screens, mostly pushed on the dialog router.
     */
    fun handleActionRequest(actionRequest: MainViewModelContract.ActionRequest) {
        when (actionRequest) {
            is MainViewModelContract.ActionRequest.SignUp -> {
                // The sign-up screen's result returns under code 4004 and becomes a skip or a
                // completed sign-up in onActivityResult.
                val extra = Bundle().apply {
                    putBoolean("is_user_signing_up", true)
                    putBoolean("show_skip_button", actionRequest.showSkipButton)
                }
                if (ServiceLocator.getInstance().appConfiguration.authorization.useAuthorizationScreen) {
                    pageController.pushWithFullScreen(getDialogRouter(), extra, AuthorizationSignUpRequestCode)
                } else {
                    pageController.pushStartPageForResult(getDialogRouter(), extra, AuthorizationSignUpRequestCode)
                }
            }

            is MainViewModelContract.ActionRequest.SignIn -> {
                // Onboarding settings are reset before the full-screen authorization opens; its
                // result reloads onboarding status unless it was cancelled.
                ServiceLocator.getInstance().userSettings.resetOnboarding(this@Main)
                pageController.pushWithFullScreen(getDialogRouter(), null, OnboardingRequestCode)
            }

            is MainViewModelContract.ActionRequest.OpenDestination -> {
                val splash = splashController
                // With a splash present, the request code is -1 and the splash becomes the target
                // controller; without one, code 4001 is used and the result reaches
                // onOnboardingFinished through onActivityResult.
                val requestCode = if (splash == null) AuthorizationRequestCode else -1
                val extra = Bundle().apply { putString("DESTINATION_SCREEN_KEY", actionRequest.destinationScreen) }
                pageController.showOnboarding(getDialogRouter(), extra, requestCode).setTargetController(splash)
            }

            is MainViewModelContract.ActionRequest.OpenOnboardingIntro -> {
                val splash = splashController
                val requestCode =
                    if (splash == null) OnboardingIntroRequestCode
                    else -1
                val backRouter = getDialogRouter()
                val extra = Bundle().apply {
                    // The intro is marked as no longer needed as soon as it is pushed, whatever
                    // its outcome. The requestForResult extra is set only when no splash is
                    // present.
                    ServiceLocator.getInstance().userSettings.setNeedShowOnboardingIntro(false)
                    if (requestCode != -1) putInt("requestForResult", requestCode)
                }
                val onboardingIntro = OnboardingIntroViewController(extra)
                val pushHandler = RouterTransaction.with(onboardingIntro).apply {
                    pushChangeHandler(ScaleTransition(false))
                }
                backRouter.pushController(pushHandler)
                // The listener and target are set after the push, on this new instance.
                onboardingIntro.listener = this
                onboardingIntro.setTargetController(splash)
            }

            is MainViewModelContract.ActionRequest.OnboardingSynced -> {
                // Offers a restart action that starts the try-for-free flow again.
                Snackbar.make(
                    findViewById<View>(R.id.main_root_view)!!, "Onboarding reenabled",
                    Snackbar.LENGTH_LONG
                )
                    .setAction("Restart") { viewModel.onTryForFreePressed() }
                    .show()
            }

            is MainViewModelContract.ActionRequest.OpenTrialScreen -> {
                // Skipping the trial screen behaves like pressing subscribe on an expired trial.
                if (actionRequest.skipTrialScreen) {
                    onExpiredTrialSubscribePressed()
                } else {
                    val extra = Bundle().apply {
                        putBoolean("IS_FREE_TRIAL_EXPIRED", actionRequest.isTrialExpired)
                        putLong("DAYS_LEFT_ON_FREE_TRIAL", actionRequest.daysLeft)
                    }
                    val splash = splashController
                    val requestCode =
                        if (splash == null) TrialAccessRequestCode
                        else -1
                    val backRouter = getDialogRouter()
                    val ac = OemTrialAccessViewController(extra)
                    // As with the intro, the result code 4005 is requested only when no splash
                    // exists; otherwise the splash is the target.
                    if (requestCode != -1) {
                        extra.putInt("requestForResult", requestCode)
                    }
                    val pushHandler = RouterTransaction.with(ac).apply {
                        pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(true))
                    }
                    backRouter.pushController(pushHandler)
                    ac.listener = this
                    ac.setTargetController(splash)
                }
            }

            is MainViewModelContract.ActionRequest.ShowSubscribe -> {
                pageController.showSubscription(getDialogRouter(), null)
            }
        }
    }

    private fun sendConfigurationChanged(router: Router, configuration: Configuration) {
        // Only BaseViewController entries get the call; other controllers are skipped.
        router.backstack
            .map { it.controller }
            .forEach { if (it is BaseViewController) it.onConfigurationChanged(configuration) }
    }

    override fun onControllerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Controller results use the same routing as activity results, including forwarding to the
        // top controller.
        onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns true when the result was handled. For the onboarding screen this is the value of
     * onOnboardingFinished, so a cancelled onboarding returns false.
     */
    override fun onTargetControllerCompleted(controller: BaseViewController, resultCode: Int, data: Intent?): Boolean {
        return when {
            controller is OnboardingIntroViewController -> {
                onOnboardingIntroCompleted(resultCode)
                return true
            }

            controller is OemOnboardingViewController -> onOnboardingFinished(resultCode, data)

            controller is OemTrialAccessViewController -> {
                viewModel.onSkipSignUp()
                return true
            }

            else -> false
        }
    }

    private fun onOnboardingFinished(resultCode: Int, intent: Intent?): Boolean {
        // A cancelled onboarding makes no view-model call and reports false. Otherwise result 2 is
        // passed as the first argument, together with any destination screen.
        if (resultCode != RESULT_CANCELED) {
            viewModel.onOnboardingFinished(
                resultCode == 2,
                intent?.getStringExtra("DESTINATION_SCREEN_KEY")
            )
            return true
        }
        return false
    }

    private fun onOnboardingIntroCompleted(resultCode: Int) {
        // The view model receives whether the intro was cancelled.
        viewModel.onOnboardingIntroCompleted(resultCode == RESULT_CANCELED)
    }

    override fun onMaybeLaterPressed() = viewModel.onSkipSignUp()

    fun pushSplash() {
        // getIdentifier returns 0 when no such layout resource exists. In that case the generic
        // splash is used with this activity as listener; otherwise the layout splash gets the
        // found id under layoutId.
        val splashLayoutId = resources
            .getIdentifier("viewcontroller_splash_arkansas", "layout", packageName)
        val bundle = Bundle().apply { putInt("layoutId", splashLayoutId) }
        val splashController: BaseViewController = if (splashLayoutId == 0)
            OemGenericSplashScreenViewController().apply { listener = this@Main }
        else
            OemLayoutSplashScreenViewController(bundle)

        // Each pushed splash gets its own observer, bound to that splash's lifecycle owner.
        viewModel.splashState.observe(splashController.viewLifecycleOwner) { handleSplashState(it) }
        // Popping to the empty root first puts the splash at index 1 with nothing above it.
        dialogRouter.popToRoot()
        dialogRouter.pushController(
            RouterTransaction.with(splashController).apply {
                popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
            }
        )
    }

    fun setRootControllerIfNeeded() {
        // Several paths call this, so it pushes the default section only while the main router is
        // still empty.
        if (!router.hasRootController()) {
            pageController.pushDefaultSection(router)
        }
    }

    /**
     * Requests the article through articles/GetItems with the social profile header and takes the
     * first article of the response. When the force_tts_language string is not empty and the
     * article has no language, both language fields take that value. The article is then pushed on
     * the dialog router. Errors are logged and turned into completion.
     */
    fun openArticle(articleId: String): Completable {
        val service = ServiceRegistry.getDefaultService()
        val headers = mapOf("socialProfileId" to oemParams.socialProfileId)
        val request = ArticleRequest(service, "articles/GetItems")
        request.uriBuilder.appendQueryParameter("articles", articleId)
        request.uriBuilder.appendQueryParameter("pages", "")
        request.uriBuilder.appendQueryParameter("options", "1")
        request.uriBuilder.appendQueryParameter("comment", "LatestByAll")
        request.uriBuilder.appendQueryParameter("viewType", "bookmarks")
        for ((key, value) in headers) {
            request.addHeader(key, value)
        }
        return Completable.fromSingle(
            request.execute()
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(Function<JsonElement, Article> { ConfigurationUtils.getFirstArticle(it) })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(Consumer<Article> { article ->
                    val context: Context = this@Main
                    val forceTTSLanguage = context.resources.getString(R.string.force_tts_language)
                    val isTtsEnabled = ServiceLocator.getInstance().appConfiguration.textToSpeech.isEnabled
                    if (forceTTSLanguage.isNotEmpty()) {
                        if (article.language.isNullOrEmpty()) {
                            article.language = forceTTSLanguage
                            article.ttsLanguage = forceTTSLanguage
                        }
                    }
                    val articleViewController = ArticleItemController(article, null)
                    dialogRouter.pushController(
                        RouterTransaction.with(articleViewController).apply {
                            pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
                        }
                    )
                })
                .doOnError(OpenArticleErrorLogger())
        ).onErrorComplete()
    }

    internal fun processIntent(intent: Intent?) {
        // The screen to open is named in the forceOpenViewController extra; a missing intent or an
        // empty name does nothing, and unknown names fall through to the empty branch.
        val extra = intent?.extras?.getString("forceOpenViewController", "")
        if (intent == null || extra.isNullOrEmpty()) return
        pageController.run {
            when (extra) {
                "MyLibraryViewController" -> navigateToController(router, OemMyLibraryViewController::class.java, intent)
                "AuthorizationViewController" -> pushWithFullScreen(dialogRouter, Bundle().apply {
                    // All of the intent's extras are copied into the authorization screen's
                    // arguments.
                    putAll(intent.extras)
                }, -1)
                "NewsfeedViewController" -> navigateToController(router, getNewsfeedControllerClass(), intent)
                "LocalStoreViewController" -> showLocalStore(router, intent)
                "NewOrderViewController" -> pushIssueWithDownload(
                    dialogRouter, intent.getStringExtra("new_order_cid"), null,
                    intent.getStringExtra("new_order_date"),
                    intent.getBooleanExtra("forceDownload", false), -1
                )
                "CampaignLandingViewController" -> RouterTransaction.with(
                    GiftedIssueCampaignFragment(Bundle().apply { putString("id", intent.getStringExtra("id")) })
                ).apply { pushChangeHandler(createDefaultTransition(true)) }.also { dialogRouter.pushController(it) }
                "BellLandingPageViewController" -> RouterTransaction.with(
                    LandingPageViewController(Bundle().apply {
                        putString("new_order_cid", intent.getStringExtra("new_order_cid"))
                        putString("new_order_date", intent.getStringExtra("new_order_date"))
                    })
                ).apply { pushChangeHandler(createDefaultTransition(true)) }.also { dialogRouter.pushController(it) }
                else -> {}
            }
        }
    }

    private fun clearRouter(router: Router) {
        // Pops one controller at a time until the backstack is empty, root included;
        // hasRootController is then false again.
        while (router.backstack.isNotEmpty()) router.popCurrentController()
    }

    private class ServiceEventMapper : Function<ServiceEvent, Service> {
        override fun apply(event: ServiceEvent): Service {
            // Makes the event's service current as a side effect before passing it on; this runs
            // on the IO thread chosen in onCreate.
            ServiceLocator.getInstance().serviceManager.setCurrentService(event.service, false)
            return event.service
        }
    }

    private class MigrationDialogListener internal constructor(
        private val index: Int,
        private val main: Main) : DialogInterface.OnClickListener {

        /**
         * The action comes from the index given at construction, not from the clicked button id; 0
         * serves the positive button and 1 the negative one, and any other index throws.
         */
        override fun onClick(di: DialogInterface, i: Int) {
            when (index) {
                0 -> {
                    di.dismiss()
                    ServiceLocator.getInstance().pageController.openStartPage(main)
                    main.migrationDialog = null
                }
                1 -> {
                    di.dismiss()
                    main.handleAuthorization()
                    main.migrationDialog = null
                }
                else -> throw NullPointerException()
            }
        }
    }

    private class OfflineDialogListener internal constructor(private val index: Int, private val main: Main) : DialogInterface.OnClickListener {
        /**
         * Index 0 belongs to retry and 1 to cancel, as wired in showOfflineDialog; any other index
         * throws.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (index) {
                0 -> {
                    dialog.dismiss()
                    main.handleAuthorization()
                }
                1 -> {
                    dialog.dismiss()
                    main.finish()
                }
                else -> throw NullPointerException()
            }
        }
    }

    private class OpenArticleErrorLogger : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            // Logs under the openArticle tag; openArticle then turns the error into completion.
            Logger.error("openArticle", e)
        }
    }
}
