/*
 * Builds the More screen: a column of account, subscriptions, settings, feedback and about buttons
 * next to a child router that shows the chosen section, plus a profile area with avatar, name and
 * a sign-in or sign-out button. onCreateView inflates the layout, detects master-detail mode,
 * seeds the child router's root, wires the buttons and subscribes to service, account,
 * connectivity and user-info streams. Those streams redraw the profile area through
 * onServiceChanged, updateUserName and updateSignInVisibility. All subscriptions share one
 * CompositeDisposable that onDestroyView clears. Sign-out and deauthorize remove the current
 * service on an io thread, then update the UI on the main thread.
 */
package app.library.seeall

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.core.ScreenNavigator.NavigationSection
import app.account.details.AccountDetailsFragment as AccountDetailsViewController
import app.account.subscriptions.ui.MySubscriptionsViewController
import app.notify.ServiceRegistry
import app.ixnotor.ui.IxnoTorViewController
import app.article.util.ArticleUtils.getColorCompat
import app.article.util.ArticleUtils.listOfElements
import com.evsanor.pressreader.android.core.Service
import app.di.providers.PressApp as ServiceLocator
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.view.AvatarView
import app.media.avatar.AvatarEditor as AvatarUploadPresenter
import app.client.mobile.core.ui.avatar.callbacks.AvatarHost as AvatarUploadView
import com.evsanor.pressreader.android.viewcontroller.AboutViewController
import app.viewcontroller.BaseViewController
import app.viewcontroller.BaseDialogController
import app.viewcontroller.EmptyViewController
import app.viewcontroller.SettingsViewController
import com.evsanor.pressreader.android.vm.AccountVM
import app.util2.isNetworkConnected
import app.util2.subscribeConnectionChanges
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

/**
 * Acts as the avatar host, accounts listener and account-details host, so the avatar editor and
 * child screens call back into this controller through the overrides near the end.
 */
class MoreViewController : BaseViewController(), AvatarUploadView, app.account.details.AccountsListController.AccountsListener, AccountDetailsViewController.Host {

    /**
     * Source of the current service; methods read viewModel.service at call time instead of
     * caching it, so each redraw sees whatever service the model holds then.
     */
    private val viewModel = AccountVM()
    /**
     * Assigned in onCreateView; topChildController, handleBack, onActivityResult and the click
     * listeners throw UninitializedPropertyAccessException if they run before the first view is
     * created.
     */
    lateinit var childRouter: Router
    /**
     * Built in onCreateView with the service of that moment, which may be null; onServiceChanged
     * later swaps in a newer non-null service.
     */
    private lateinit var avatarUploadPresenter: AvatarUploadPresenter
    /**
     * Returns the top backstack entry only when it is a BaseDialogController, otherwise null; used
     * to forward activity results and to reuse an existing settings screen as root.
     */
    private val topChildController: BaseDialogController?
        get() {
            if (childRouter.hasRootController()) {
                // backstackSize - 1 is the last index; the hasRootController check above keeps
                // this off an empty stack.
                val top = childRouter.backstack[childRouter.backstackSize - 1].controller
                if (top is BaseDialogController) {
                    return top
                }
            }
            return null
        }

    /**
     * True when the inflated layout contains a master_detail view, meaning list and detail are
     * shown side by side; recomputed on every onCreateView.
     */
    @JvmField var isMasterDetail: Boolean = false
    private var subscriptions = CompositeDisposable()

    override fun onAttach(view: View) {
        // Marks the MORE navigation section active on every attach, not only the first.
        pageController.setNavigationButtonActive(this, NavigationSection.MORE)
    }

    override fun onDestroyView(view: View) {
        // clear keeps the composite usable, so the next onCreateView can add new subscriptions to
        // it.
        subscriptions.clear()
        super.onDestroyView(view)
    }

    /**
     * Redraws the profile area for the current service: button label and action, avatar content
     * and avatar click behaviour.
     */
    private fun updateSignInUI(view: View) {
        val service = viewModel.service
        val signInButton = view.findViewById<TextView>(R.id.sign_in_button)!!
        val signInProgress = view.findViewById<ProgressBar>(R.id.sign_in_progress)!!
        val avatarView = view.findViewById<View>(R.id.profile_photo) as AvatarView

        // In single-user mode the button is hidden, though its enabled state and colour are still
        // updated below.
        if (ServiceLocator.getInstance().appConfiguration.config.isSingleUser) {
            signInButton.visibility = View.GONE
        }

        updateSignInVisibility(signInButton)
        updateUserName(view)
        // == true treats a null service the same as an unregistered one, so both take the sign-in
        // branch.
        if (service?.isRegisteredUser == true) {
            signInButton.setText(R.string.sign_out)
            signInButton.setOnClickListener {
                // Swaps the button for the spinner until one of the two handlers below restores
                // it.
                setSignProgress(signInButton, signInProgress, true)
                // ServiceConnectTask removes the service on an io thread; the ready and error
                // handlers both run on the main thread and hide the spinner, so the button returns
                // either way.
                subscriptions.add(Single
                    .fromCallable(ServiceConnectTask(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ServiceReadyHandler(this, signInButton, signInProgress),
                        ServiceErrorHandler(this, signInButton, signInProgress)
                    ))
            }
            avatarView.setAvatar(service.bestName, service.planName)
            // Choice 0 opens the avatar pick menu through the presenter.
            avatarView.setOnClickListener(ButtonClickListener(0, this))
        } else {
            signInButton.setText(R.string.sing_in)
            // Choice 1 opens the issues screen on the dialog router, or the main router when there
            // is none.
            signInButton.setOnClickListener(ButtonClickListener(1, this))
            avatarView.reset()
            // Replaces the avatar listener left from the registered state, so a tap after sign-out
            // does nothing.
            avatarView.setOnClickListener(NoOpClickListener)
        }
    }

    private fun updateSignInVisibility(signInButton: TextView) {
        // isNetworkConnected is read at call time; SignInVisibilityHandler calls this on every
        // connectivity change, so a lost connection greys and disables the button.
        signInButton.isEnabled = isNetworkConnected
        signInButton.setTextColor(ContextCompat.getColor(signInButton.context, if (isNetworkConnected)
            R.color.pressreader_main_green
        else
            R.color.grey_light_9
        ))
    }

    private fun updateUserName(view: View) {
        val service = viewModel.service
        val name = view.findViewById<TextView>(R.id.profile_name)!!

        if (service?.isRegisteredUser == true) {
            val userName = service.userInfo.displayName
            // A null displayName falls back to preferredName.
            name.text = userName ?: service.preferredName
            name.visibility = View.VISIBLE
        } else {
            // Text is cleared as well as hidden, so an old name cannot show if the view is made
            // visible again.
            name.text = ""
            name.visibility = View.GONE
        }
    }

    private fun updateButtonAccount(view: View) {
        // With no service the account button is unclickable and drawn at half opacity.
        val enabled = viewModel.service != null
        view.findViewById<FrameLayout>(R.id.button_account)?.apply {
            isClickable = enabled
            isEnabled = enabled
            alpha = if (enabled) 1f else .5f
        }
    }

    private fun setSignProgress(signInButton: View, signInProgress: View, inProgress: Boolean) {
        signInButton.visibility = if (inProgress) View.GONE else View.VISIBLE
        signInProgress.visibility = if (inProgress) View.VISIBLE else View.GONE
    }

    private fun updateButtonSelection(view: View) {
        // An empty child stack counts as settings; otherwise the class of the top controller
        // decides. Example: top AccountDetails or IxnoTor highlights the account button, top About
        // highlights the about button.
        val target = if (childRouter.backstackSize == 0) SettingsViewController::class.java
        else childRouter.backstack[childRouter.backstackSize - 1].controller::class.java

        val accountButton = view.findViewById<FrameLayout>(R.id.button_account)
        // Matching compares exact classes, so a subclass of a listed controller falls to the else
        // branch and selects settings.
        val button = when (target) {
            AccountDetailsViewController::class.java,
            IxnoTorViewController::class.java -> accountButton
            MySubscriptionsViewController::class.java -> view.findViewById<FrameLayout>(R.id.button_subscriptions)
            AboutViewController::class.java -> view.findViewById<FrameLayout>(R.id.button_about)
            else -> view.findViewById<FrameLayout>(R.id.button_settings)
        }

        val buttons = view.findViewById<LinearLayout>(R.id.selectable_buttons)!!
        // Backgrounds are only recoloured in master-detail; in single-pane mode the buttons keep
        // their layout colours.
        if (isMasterDetail) {
            buttons.children.forEach {
                it.setBackgroundColor(if (isMasterDetail) {
                    if (it == button) {
                        it.resources.getColor(R.color.item_selected_background)
                    } else {
                        getColorCompat(it.context, R.color.settings_block_bg)
                    }
                } else {
                    Color.TRANSPARENT
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // The presenter is created before inflation, with viewModel.service as it is now, possibly
        // null.
        avatarUploadPresenter = AvatarUploadPresenter(this, viewModel.service, activity)

        val view = inflater.inflate(R.layout.more, container, false)
        val configuration = ServiceLocator.getInstance().appConfiguration

        isMasterDetail = view.findViewById<View>(R.id.master_detail) != null

        // The child router may already hold controllers from an earlier view of this controller,
        // which the checks below inspect before choosing a root.
        childRouter = getChildRouter(view.findViewById<View>(R.id.child_viewcontroller_container) as ViewGroup)

        childRouter.addChangeListener(ViewTransitionHandler(this@MoreViewController, view))

        if (isMasterDetail) {
            // Master-detail needs a real settings screen as root, so a missing root or the
            // EmptyViewController placeholder from single-pane mode is replaced.
            if (!childRouter.hasRootController() || childRouter.backstack[0].controller is EmptyViewController) {
                val topController = topChildController
                val reuse = topController is SettingsViewController
                val rootController = if (reuse) {
                    topController as SettingsViewController
                } else {
                    SettingsViewController(null).apply {
                        // RETAIN_DETACH keeps the settings view when it is detached instead of
                        // recreating it.
                        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
                        setHideToolbar(isMasterDetail)
                    }
                }

                // With screens above the root, only index 0 is swapped and a no-op handler avoids
                // an animation, so the visible top stays. Example: [Empty, About] becomes
                // [Settings, About]; otherwise setRoot replaces the whole stack.
                if (childRouter.backstackSize > 1 && !reuse) {
                    val stack = childRouter.backstack.toMutableList()
                    stack[0] = RouterTransaction.with(rootController)
                    childRouter.setBackstack(stack, com.bluelinelabs.conductor.internal.NoOpControllerChangeHandler())
                } else {
                    childRouter.setRoot(RouterTransaction.with(rootController))
                }
            }
        } else {
            // Single-pane mode replaces a settings root with EmptyViewController, so the button
            // list shows alone until a button pushes a section.
            if (!childRouter.hasRootController() || childRouter.backstack[0].controller is SettingsViewController) {
                childRouter.setRoot(RouterTransaction
                    .with(EmptyViewController()))
            }
        }

        // Every controller already on the stack is told to hide its toolbar in master-detail mode
        // and show it otherwise, matching the current layout.
        if (childRouter.hasRootController()) {
            (0 until childRouter.backstackSize)
                .map { childRouter.backstack[it].controller }
                .forEach {
                    when (it) {
                        is MySubscriptionsViewController -> {
                            it.hideToolbar = isMasterDetail
                            it.toolbar?.isVisible = !isMasterDetail
                        }
                        is SettingsViewController -> it.setHideToolbar(isMasterDetail)
                        is AccountDetailsViewController -> it.setToolbarHidden(isMasterDetail)
                    }
                }
        }

        // The account button appears only when the feature is enabled and the app is not
        // single-user; subscriptions below follow the same rule.
        if (configuration.features.showAccount && !configuration.config.isSingleUser) {
            view.findViewById<FrameLayout>(R.id.button_account)!!.apply {
                visibility = View.VISIBLE
                setOnClickListener(ToolbarActionClickListener(0, this@MoreViewController))
            }
        } else {
            view.findViewById<FrameLayout>(R.id.button_account)!!.visibility = View.GONE
        }

        if (configuration.features.showSubscriptions && !configuration.config.isSingleUser) {
            view.findViewById<FrameLayout>(R.id.button_subscriptions)!!.apply {
                visibility = View.VISIBLE
                setOnClickListener(ToolbarActionClickListener(1, this@MoreViewController))
            }
        } else {
            view.findViewById<FrameLayout>(R.id.button_subscriptions)!!.visibility = View.GONE
        }

        // Settings, feedback and about buttons are always wired; ToolbarActionClickListener maps
        // 2, 3 and 4 to them.
        view.findViewById<FrameLayout>(R.id.button_settings)!!.setOnClickListener(ToolbarActionClickListener(2, this))
        view.findViewById<FrameLayout>(R.id.button_feedback)!!.setOnClickListener(ToolbarActionClickListener(3, this))
        view.findViewById<FrameLayout>(R.id.button_about)!!.setOnClickListener(ToolbarActionClickListener(4, this))

        updateSignInUI(view)

        updateButtonAccount(view)

        // Service and account updates both lead to onServiceChanged with this inflated view.
        subscriptions.add(viewModel
            .serviceUpdates
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ViewEventHandler(0, this, view))
        )
        subscriptions.add(viewModel
            .accountUpdates
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ViewEventHandler(1, this, view))
        )
        // Connectivity changes restyle the sign-in button through SignInVisibilityHandler.
        subscriptions.add(subscribeConnectionChanges(SignInVisibilityHandler(this, view)))

        updateButtonSelection(view)

        for (divider in listOfElements<View>(
            view.findViewById<View>(R.id.divider1),
            view.findViewById<View>(R.id.divider2),
            view.findViewById<View>(R.id.divider3),
            view.findViewById<View>(R.id.divider4)
        )) {
            // The four dividers show only in master-detail mode.
            divider.visibility = if (isMasterDetail) View.VISIBLE else View.GONE
        }

        // Looks up this.view when each event arrives, so events after the view is gone change
        // nothing.
        subscriptions.add(viewModel
            .userInfoUpdates
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.view?.let { rootView -> updateUserName(rootView) } }
        )

        return view
    }

    fun onSelected(current: Service?) = Unit

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to the avatar presenter first, then to the top child dialog controller if
        // there is one.
        avatarUploadPresenter.onActivityResult(requestCode, data)
        topChildController?.onActivityResult(requestCode, resultCode, data)
    }

    fun openIxnoTor(service: Service) {
        // Opens the service's screen on the child router by service id.
        pageController.pushServiceRouter(childRouter, service.serviceId)
    }

    fun needShowAvatar(): Boolean {
        return !isMasterDetail
    }

    fun getService(): Service? {
        return viewModel.service
    }

    override fun handleBack(): Boolean {
        // Back goes to the child router first; false lets the parent router handle it when the
        // child stack has nothing to pop.
        if (childRouter.backstackSize >= 1) {
            if (childRouter.handleBack()) {
                return true
            }
        }

        return false
    }

    fun fullReload() = Unit

    /**
     * Asks for confirmation, then removes the current service; nothing happens when either the
     * service or the activity is null.
     */
    fun deauthorize() {
        val activity = activity
        val service = viewModel.service
        if (service != null && activity != null) {
            val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
            // Device accounts get the reset-activation title, others the sign-out title.
            builder.setTitle(if (service.isDeviceAccount) getString(R.string.reset_activation) else getString(R.string.sign_out))
            builder.setMessage(service.displayName)
            builder.setPositiveButton(R.string.btn_yes) { dialog: DialogInterface, which: Int ->
                if (isFinishing) {
                    return@setPositiveButton
                }

                dialog.dismiss()
                // Modal progress dialog shown for the duration of the removal and dismissed in the
                // completion handler.
                val mask = ProgressDialog.show(
                    activity, "",
                    ServiceLocator.getInstance().appContext.getText(R.string.dlg_processing)
                )

                subscriptions.add(Completable
                    .fromAction {
                        try {
                            // Removes the service, passing !cached as the second argument; when no
                            // default service is left the service list is reloaded. Exceptions are
                            // printed and swallowed, so the completion below still runs and
                            // dismisses the dialog.
                            ServiceLocator.getInstance().serviceManager.removeService(service.host, !service.cached)
                            if (ServiceRegistry.getDefaultService() == null) {
                                ServiceLocator.getInstance().serviceManager.reloadServices()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (isFinishing) {
                            return@subscribe
                        }
                        if (mask != null && mask.isShowing) {
                            mask.dismiss()
                        }

                        // After removal the child stack returns to its root screen.
                        childRouter.popToRoot()
                    })
            }

            builder.setNegativeButton(R.string.btn_no) { dialog: DialogInterface, which: Int ->
                if (this.isFinishing) {
                    return@setNegativeButton
                }
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * Runs for both service and account updates: redraws the sign-in area and the account button
     * state.
     */
    private fun onServiceChanged(view: View) {
        updateSignInUI(view)
        updateButtonAccount(view)
        (viewModel.service)?.let { avatarUploadPresenter.service = it }
    }

    override fun getAvatarView(): ImageView {
        // The avatar image sits inside the profile_photo container; this throws when the view is
        // gone.
        return (view?.findViewById<View>(R.id.profile_photo) as ViewGroup).findViewById<ImageView>(R.id.avatar_image)!!
    }

    /**
     * Ignores the emitted flag; updateSignInVisibility re-reads isNetworkConnected itself.
     */
    private class SignInVisibilityHandler(private val target: MoreViewController, private val argument: View) : Consumer<Boolean> {

        override fun accept(connected: Boolean) {
            target.updateSignInVisibility(argument.findViewById(R.id.sign_in_button)!!)
        }
    }

    // kind 0 handles service updates, kind 1 account updates
    private class ViewEventHandler constructor(private val kind: Int, private val target: MoreViewController, private val argument: View) : Consumer<Any> {

        /**
         * Kinds 0 and 1 both redraw through onServiceChanged; any other kind throws.
         */
        override fun accept(event: Any) {
            when (kind) {
                0 -> target.onServiceChanged(argument)
                1 -> target.onServiceChanged(argument)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * The Boolean from ServiceConnectTask is not inspected; success of any kind hides the spinner.
     */
    private class ServiceReadyHandler(private val target: MoreViewController, private val button: View, private val progress: View) : Consumer<Boolean> {

        override fun accept(result: Boolean) {
            target.setSignProgress(button, progress, false)
        }
    }

    private class ServiceErrorHandler constructor(private val target: MoreViewController, private val button: View, private val progress: View) : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            t.printStackTrace()
            target.setSignProgress(button, progress, false)
        }
    }

    private class ServiceConnectTask constructor(private val target: MoreViewController) : Callable<Boolean> {

        override fun call(): Boolean {
            // With no service it returns false and removes nothing; otherwise it removes the
            // service, which is how the sign-out button works.
            val service = target.viewModel.service ?: return false
            ServiceLocator.getInstance().serviceManager.removeService(service.host, !service.cached)
            return true
        }
    }

    private object NoOpClickListener : View.OnClickListener {

        override fun onClick(v: View) = Unit
    }

    // kind 0: account, 1: subscriptions, 2: settings, 3: feedback, 4: about
    private class ToolbarActionClickListener(private val kind: Int, private val target: MoreViewController) : View.OnClickListener {

        /**
         * Each kind opens its section on the child router, so it appears in the detail pane or
         * above the empty root.
         */
        override fun onClick(v: View) {
            when (kind) {
                0 -> target.pageController.showAccount(target.childRouter)
                1 -> target.pageController.showSubscriptions(target.childRouter)
                2 -> target.pageController.showSettings(target.childRouter)
                3 -> target.pageController.showFeedback(target.childRouter)
                4 -> target.pageController.showAbout(target.childRouter)
                else -> throw NullPointerException()
            }
        }
    }

    private class ButtonClickListener(private val choose: Int, private val target: MoreViewController) : View.OnClickListener {

        override fun onClick(v: View) {
            when (choose) {
                0 -> target.avatarUploadPresenter.showPickMenu()
                1 -> {
                    // Prefers the dialog router when this controller has one.
                    val router = target.dialogRouter ?: target.router
                    target.pageController.pushIssuesWithOptions(router, false, false, null)
                }
                else -> throw NullPointerException()
            }
        }
    }

    // The account details screen's callbacks to its parent (the first commit's AccountsDetailsCallback).
    override fun onServiceSelected(service: Service?) = onSelected(service)
    override fun getSelectedService(): Service? = getService()
    /**
     * An accounts change from a child screen opens the same confirmation flow as sign-out.
     */
    override fun onAccountsChanged() = deauthorize()
    /**
     * Back from the details screen is sent to this controller's own router, not the child router.
     */
    override fun onBack() { router.handleBack() }
    override fun onOpenIxnotor(service: Service) = openIxnoTor(service)
    override fun isProfileHidden(): Boolean = needShowAvatar()

    // The names this package's Java handlers (ViewTransitionHandler, SignInVisibilityHandler,
    // ServiceConnectTask, ServiceReadyHandler, ServiceErrorHandler) call.
    val state: AccountVM
        get() = viewModel

    /**
     * Public wrappers for the private helpers so other classes in the package can call them.
     */
    fun selectButton(view: View) = updateButtonSelection(view)

    fun updateSignInStyle(signInButton: TextView) = updateSignInVisibility(signInButton)

    /**
     * Static form of setSignProgress for callers that reach it without an instance method.
     */
    companion object {
        @JvmStatic
        fun setSignProgress(controller: MoreViewController, signInButton: View, signInProgress: View, inProgress: Boolean) =
            controller.setSignProgress(signInButton, signInProgress, inProgress)
    }
}
