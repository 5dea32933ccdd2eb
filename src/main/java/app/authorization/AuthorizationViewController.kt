/*
 * Builds and runs a sign-in dialog whose ViewFlipper holds a social sign-in page at index 0,
 * followed by the email/password and recovery pages. onCreateView reads the args Bundle to choose
 * which pages, buttons and prefilled values appear. It may drop page 0 through removeFirstPage,
 * and it loads social providers asynchronously into `subscription`. Provider clicks go to
 * onProviderClickAction, which either flips to the email page or starts the external sign-in.
 * finishWithResult stores resultCode and resultData and pops the controller. View references are
 * set in onCreateView and cleared in onDestroyView, so the progress and focus helpers only work
 * while a view exists.
 */
package app.authorization

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import app.core.ScreenNavigator
import app.R
import app.login.providers.EmailAuthProvider as EmailProvider
import app.events.EventBus as EventHub
import app.notify.ServiceRegistry as ServiceManager
import app.notify.DialogHelper as UserNotification
import app.analytics.tracking.CompositeTracker as AnalyticsService
import app.authorization.ui.AuthorizationPresenter
import app.article.util.AccountState
import app.article.util.ArticleUtils
import app.article.util.DeviceIdentity
import app.events.TrialNavigationEvent
import app.di.providers.PressApp
import app.externalauth.ExternalSystem
import app.externalauth.ExternalSystemsManager as SocialSignInManager
import app.links.LinkClickHandler as ClickableMovementMethod
import app.ui.rx.RxHelper as ProgressDialogTransformer
import app.viewcontroller.BaseDialogController
import app.viewcontroller.PointListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.evsanor.pressreader.android.core.Service
import unnamed.TrialDialogClickListener

/**
 * Also implements PointListener, so the host can ask for the dialog's size through onPosition.
 */
open class AuthorizationViewController(args: Bundle?) : BaseDialogController(args), PointListener {

    @JvmField var mChecker: AuthorizationPresenter? = null
    /**
     * Copied from the "SERVER_URL" arg in onCreateView. Any non-empty value makes isLocalServer
     * true, which hides social sign-in and the sign-up and recovery buttons.
     */
    @JvmField var serverUrl: String? = null
    @JvmField var returnToPayment = false
    /**
     * Read from args near the end of onCreateView. When true, finishWithResult posts a
     * TrialNavigationEvent and skips the local-store and bookmarks branches.
     */
    private var navigateToTrialBanner = false
    @JvmField var rootView: ViewGroup? = null
    private var toolbar: ViewGroup? = null
    @JvmField var viewFlipper: ViewFlipper? = null
    @JvmField var progressBar: ProgressBar? = null
    private var skipButton: View? = null
    private var dialogBack: ImageView? = null
    private var dialogClose: ImageView? = null
    /**
     * Set by removeFirstPage. onCreateView checks it before its two social-related removals, so
     * those paths drop page 0 at most once.
     */
    private var firstPageSkipped: Boolean = false
    /**
     * Bundle key holding the id of the flipper page that was displayed when state was saved.
     */
    private val restoreViewStateKey = "Restore_View_State_Key"
    private val userNotification: UserNotification = PressApp.get().userNotification
    @JvmField val analyticsTracker: AnalyticsService = PressApp.get().tracker
    var socialSigninManager: SocialSignInManager = PressApp.get().externalSystems
    private val generalInfo: DeviceIdentity = PressApp.get().generalInfo
    /**
     * Request code passed to pushStartPageForResult when the email provider is chosen during
     * sign-up.
     */
    private val registrationRequestCode = 2099
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * controller.
     */
    @JvmField val handler: Handler = Handler()
    @JvmField val appConfiguration: AccountState = PressApp.get().appConfiguration

    /**
     * True only when there is no local server URL, the config enables social sign-in and a default
     * service exists. If any one fails, for example getDefaultService() returns null, onCreateView
     * goes straight to the email form.
     */
    val isEnabledSocialNetworks: Boolean
        get() = !this.isLocalServer && this.appConfiguration.authorization.socialSignInEnabled && ServiceManager.getDefaultService() != null

    private val isLocalServer: Boolean
        get() = !TextUtils.isEmpty(this.serverUrl)

    private val isRecoveryPassword: Boolean
        get() = this.args.getBoolean("recovery_password", false)

    /**
     * Gates the social-shown analytics event and the forwarding of activity and permission results
     * to socialSigninManager.
     */
    private val isShowSocialNetworks: Boolean
        get() = this.isEnabledSocialNetworks && PressApp.get().appConfiguration.authorization.socialSignInEnabled

    /**
     * Any one of these sends the dialog straight to the email form: a local server, the
     * "is_skipping_to_email_login" flag, or a prefilled "username" arg.
     */
    private val isSkippingToEmailLogin: Boolean
        get() = this.isLocalServer || this.args.getBoolean("is_skipping_to_email_login", false) || this.args.containsKey("username")

    /**
     * Runs at construction, before any view exists. When the SDK config forbids adding accounts,
     * the controller cancels itself, and the toast appears only if an activity is already
     * attached.
     */
    init {
        analyticsTracker.onAuthorizationScreenCreated()
        if (!appConfiguration.sdk.allowAddAccount) {
            activity?.let { Toast.makeText(it, "SDK does not permit to add account", Toast.LENGTH_LONG).show() }
            cancel()
        }
    }

    /**
     * Removes flipper child 0, so the email form becomes the first page, then rebinds skip/back
     * because the page layout changed.
     */
    fun removeFirstPage() {
        firstPageSkipped = true
        viewFlipper?.removeViewAt(0)
        bindSkipAndCloseButtons()
    }

    /**
     * Always hides the close icon. "show_skip_button" makes skip and back mutually exclusive: true
     * shows skip, false shows back. Skip finishes with result 2 and back pops the router or the
     * activity, both through ButtonClickListener.
     */
    fun bindSkipAndCloseButtons() {
        dialogClose?.visibility = View.GONE
        if (skipButton != null) {
            skipButton!!.visibility = if (args.getBoolean("show_skip_button", false))
                View.VISIBLE
            else
                View.GONE
            skipButton!!.setOnClickListener(ButtonClickListener(0, this))
        }
        if (dialogBack != null) {
            dialogBack!!.setOnClickListener(ButtonClickListener(1, this))
            dialogBack!!.visibility = if (!args.getBoolean("show_skip_button", false))
                View.VISIBLE
            else
                View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        var replaceCountries: Boolean
        val view = inflater.inflate(R.layout.authorization_social, container, false)
        // Must run before any read of isLocalServer, isEnabledSocialNetworks or
        // isSkippingToEmailLogin below, because all three derive from serverUrl.
        serverUrl = args.getString("SERVER_URL")
        rootView = view.findViewById(R.id.root_view)
        viewFlipper = view.findViewById(R.id.view_flipper)
        progressBar = view.findViewById(R.id.onboarding_authorization_progress)
        skipButton = view.findViewById(R.id.skip_button)
        toolbar = view.findViewById(R.id.toolbar)
        // The title view is looked up and hidden only when a toolbar exists in this layout.
        if (toolbar != null) {
            dialogBack = toolbar!!.findViewById(R.id.dialog_back)
            dialogClose = if (toolbar == null) null else toolbar!!.findViewById(R.id.dialog_close)
            val title = if (toolbar == null) null else toolbar!!.findViewById<View>(R.id.dialog_title)
            (title as View).visibility = View.GONE
        }
        // Email-only path: page 0 is dropped, the close icon replaces back, the spinner is hidden,
        // and focus goes to the first empty credential field.
        if (!this.isEnabledSocialNetworks || this.isSkippingToEmailLogin) {
            if (!firstPageSkipped) {
                removeFirstPage()
            }
            if (dialogClose != null) {
                dialogClose!!.setImageResource(R.drawable.ic_close)
                dialogClose!!.setOnClickListener(TrialDialogClickListener(0, this))
                dialogClose!!.visibility = View.VISIBLE
            }
            dialogBack?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            requestFocusForInputFields(view)
        } else {
            // Social path: page 0 stays and skip/back are bound, while the spinner remains until
            // the provider list arrives.
            bindSkipAndCloseButtons()
            viewFlipper?.addOnLayoutChangeListener(LayoutChangeListener(this))
        }
        // The sign-up button shows only when there is no local server, the default service is
        // missing, unregistered or pending sync, and signUpHidden is false. For example, a
        // registered user with no pending sync gets false, so the button is hidden.
        if (!this.isLocalServer) {
            val serviceManager = PressApp.get().serviceManager
            val service: Service? = ServiceManager.getDefaultService()
            if (service == null || !service.isRegisteredUser || service.pendingSync) {
                replaceCountries = true
            } else {
                replaceCountries = false
            }
            if (!replaceCountries || this.appConfiguration.authorization.signUpHidden) {
                replaceCountries = false
            } else {
                replaceCountries = true
            }
        } else {
            replaceCountries = false
        }
        // On normal-or-larger screens the sign-in label and its divider are hidden.
        if (ArticleUtils.isNormalOrLarger()) {
            view.findViewById<View>(R.id.sign_in_label)?.visibility = View.GONE
            view.findViewById<View>(R.id.sign_in_divider)?.visibility = View.GONE
        }
        if (replaceCountries) {
            view.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.visibility = View.VISIBLE
            view.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.setOnClickListener(
                TrialDialogClickListener(1, this))
        } else {
            view.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.visibility = View.GONE
        }
        val isNormalOrLarger = ArticleUtils.isNormalOrLarger()
        val logoView = view.findViewById<View>(R.id.logo1)
        val backgroundView = view.findViewById<View>(R.id.gradient_background)
        // The logo alignment listeners are attached only when both views exist and the gradient
        // background is visible. They rerun on every pre-draw and scroll.
        if (backgroundView != null && logoView != null && backgroundView.visibility == View.VISIBLE) {
            val alignAction = AlignToAnchorAction(logoView, isNormalOrLarger, backgroundView)
            view.viewTreeObserver.addOnPreDrawListener(PreDrawAction(alignAction))
            view.viewTreeObserver.addOnScrollChangedListener(ScrollAction(alignAction))
        }
        // Tap-outside and the close button are wired only on normal-or-larger screens.
        if (ArticleUtils.isNormalOrLarger()) {
            view.findViewById<View>(R.id.dialog_background)?.setOnClickListener(CloseOnTapOutsideListener(this))
            view.findViewById<View>(R.id.btn_close)?.setOnClickListener(TrialDialogClickListener(2, this))
        }
        val agreeTextView = view.findViewById<TextView>(R.id.user_agree_text)
        if (agreeTextView != null) {
            agreeTextView.movementMethod = ClickableMovementMethod.createMovementMethod(LinkClickListener(this))
            val agreeText = agreeTextView.context.getString(R.string.onboarding_authorization_agree_text)
            // From API 24 the two-argument fromHtml is used with flags 0. Older versions use the
            // single-argument form.
            val htmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(agreeText, 0)
            else
                Html.fromHtml(agreeText)

            // Every URLSpan in the parsed text gets a new URLSpan over the same range, built from
            // the full plain text. Clicks are routed through LinkClickListener by the movement
            // method set above.
            val spannableText = htmlText as Spannable
            val spanAdapter = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)
            for (i in spanAdapter.indices) {
                spannableText.setSpan(
                    URLSpan(spannableText.toString()),
                    spannableText.getSpanStart(spanAdapter[i]), spannableText.getSpanEnd(spanAdapter[i]), 0
                )
            }
            agreeTextView.text = spannableText
        }
        // Social buttons are built asynchronously. SocialButtonsRenderer receives the loaded
        // systems, and the Disposable is kept in `subscription`.
        if (!this.isSkippingToEmailLogin && appConfiguration.authorization.socialSignInEnabled) {
            val context = view.context
            val onboardingContainer = view.findViewById<ViewGroup>(R.id.authorization_onboarding_container)
            if (this.isEnabledSocialNetworks && onboardingContainer != null) {
                subscription.add(socialSigninManager.loadSignInSystems().subscribe(SocialButtonsRenderer(this, onboardingContainer, context, view)))
            } else {
                // Social sign-in is configured on but unavailable, for example because there is no
                // default service, so the email form is shown directly.
                if (!firstPageSkipped) {
                    removeFirstPage()
                }
                progressBar?.visibility = View.GONE
            }
        }
        // A "provider" arg starts that provider's sign-in at once. A progress dialog shows while
        // getSystem resolves, and the result or error goes to the two consumers.
        val provider = args.getString("provider")
        if (!TextUtils.isEmpty(provider)) {
            showProgressDialog(null as DialogInterface.OnCancelListener?)
            subscription.add(socialSigninManager.getSystem(provider).subscribe(ProviderSignInConsumer(this), ProviderErrorConsumer(this)))
        }
        val nameInputLayout = view.findViewById<TextInputLayout>(R.id.authorization_client_name)
        if (nameInputLayout != null) {
            val nameEditText = nameInputLayout.editText
            if (nameEditText != null) {
                // Prefills the device client name and selects it, so typing replaces it in one
                // step.
                nameEditText.setText(generalInfo.clientName)
                nameEditText.selectAll()
            }
        }
        // The !! means the layout must contain these input layouts whenever the "username" or
        // "password" keys are present.
        if (args.containsKey("username")) {
            view.findViewById<TextInputLayout>(R.id.authorization_user_name)!!.editText?.setText(args.getString("username"))
        }
        if (args.containsKey("password")) {
            view.findViewById<TextInputLayout>(R.id.authorization_password)!!.editText?.setText(args.getString("password"))
        }
        view.findViewById<MaterialButton>(R.id.authorization_btn_authorize)?.setOnClickListener(SignInClickListener(this, view))
        view.findViewById<MaterialButton>(R.id.recovery_btn_recovery)?.setOnClickListener(RecoveryClickListener(this, view))
        val recoveryTextView = view.findViewById<TextView>(R.id.authorization_btn_recovery)
        if (recoveryTextView != null) {
            recoveryTextView.setOnClickListener(RecoveryClickListener(this, view))
            // ORs the resource integer into the existing paint flags, keeping flags that are
            // already set.
            recoveryTextView.paintFlags = recoveryTextView.paintFlags or view.resources.getInteger(R.integer.authorization_recovery_paing_flag)
        }
        // A local server uses a login id instead of a user name, so the user name hint and input
        // type change, the password field drawables are cleared and the recovery link is hidden.
        if (this.isLocalServer) {
            val userNameEditText = view.findViewById<EditText>(R.id.authorization_user_name_edit)
            userNameEditText!!.inputType = 1
            view.findViewById<TextInputLayout>(R.id.authorization_user_name)!!.hint = view.resources.getString(R.string.login_id)
            view.findViewById<EditText>(R.id.authorization_password_edit)!!.setCompoundDrawables(null, null, null, null)
            view.findViewById<View>(R.id.authorization_btn_recovery)?.visibility = View.GONE
        }
        navigateToTrialBanner = args.getBoolean("navigate_to_trial_dialog", false)
        returnToPayment = args.getBoolean("return_to_payment", false)
        // Recovery mode drops page 0 without checking firstPageSkipped.
        if (this.isRecoveryPassword) {
            removeFirstPage()
        }
        view.findViewById<EditText>(R.id.authorization_user_name_edit)!!.setOnFocusChangeListener(FocusChangeListener(this))
        return view
    }

    /**
     * Saves nothing if there is no flipper or displayed page. onRestoreViewState then reads the
     * default 0 from getInt.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        if (viewFlipper != null) {
            val currentView = viewFlipper!!.currentView
            if (currentView != null) {
                outState.putInt(restoreViewStateKey, currentView.id)
            }
        }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        // With no saved key, the target id is 0, so the loop flips through the pages unless one
        // has id 0.
        val flipper = viewFlipper
        if (flipper != null) {
            // Flip forward until the page saved in onSaveViewState is shown again
            for (i in 0..flipper.childCount) {
                val currentView = flipper.currentView
                if (currentView != null && currentView.id == savedViewState.getInt(restoreViewStateKey)) {
                    return
                }
                viewFlipper!!.showNext()
            }
        }
    }

    /**
     * Clears every view reference so helpers such as bindSkipAndCloseButtons do nothing after the
     * view is gone. super runs last.
     */
    override fun onDestroyView(view: View) {
        rootView = null
        toolbar = null
        viewFlipper = null
        progressBar = null
        skipButton = null
        dialogBack = null
        dialogClose = null
        super.onDestroyView(view)
    }

    /**
     * true disables the recovery user name, blanks the button text, disables the button and shows
     * the spinner in its place. false restores the send label and hides the spinner.
     */
    fun setRecoveryInProgress(isIndeterminate: Boolean) {
        val enabled = !isIndeterminate
        view?.findViewById<TextInputLayout>(R.id.recovery_user_name)?.setEnabled(enabled)

        if (isIndeterminate) {
            view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)?.setText("")
            view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)?.setEnabled(false)
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.setVisibility(View.VISIBLE)
        } else {
            view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)?.setText(R.string.btn_send)
            view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)?.setEnabled(true)
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.setVisibility(View.GONE)
        }
    }

    /**
     * Same pattern as recovery, but it also locks all three credential fields and the sign-up
     * button, so neither request can start twice.
     */
    fun setAuthorizationInProgress(state: Boolean) {
        val enabled = !state
        view?.findViewById<TextInputLayout>(R.id.authorization_user_name)?.setEnabled(enabled)
        view?.findViewById<TextInputLayout>(R.id.authorization_password)?.setEnabled(enabled)
        view?.findViewById<TextInputLayout>(R.id.authorization_client_name)?.setEnabled(enabled)

        if (state) {
            view?.findViewById<MaterialButton>(R.id.authorization_btn_authorize)?.setText("")
            view?.findViewById<MaterialButton>(R.id.authorization_btn_authorize)?.setEnabled(false)
            view?.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.setEnabled(false)
            view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.setVisibility(View.VISIBLE)
        } else {
            view?.findViewById<MaterialButton>(R.id.authorization_btn_authorize)?.setText(R.string.sing_in)
            view?.findViewById<MaterialButton>(R.id.authorization_btn_authorize)?.setEnabled(true)
            view?.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.setEnabled(true)
            view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.setVisibility(View.GONE)
        }
    }

    /**
     * The error display is enabled before the text is set. A null message clears the text but
     * leaves error display enabled.
     */
    fun setErrorMessage(ctl: TextInputLayout, message: String?) {
        ctl.isErrorEnabled = true
        ctl.error = message
    }

    /**
     * Focuses the password field only when the user name has non-blank text and the password is
     * blank. Otherwise the user name field gets focus. For example, " bob " and "" focus the
     * password, while "" and anything else focus the user name. The trim predicate also strips
     * control characters below space.
     */
    fun requestFocusForInputFields(view: View?) {
        val inputLastName = view?.findViewById<TextInputLayout>(R.id.authorization_user_name)
        val inputLastNameText = inputLastName?.editText?.text.toString()
        if (inputLastNameText.trim { it <= ' ' }.isNotEmpty()) {
            val inputPassword = view?.findViewById<TextInputLayout>(R.id.authorization_password)
            val inputPasswordText = inputPassword?.editText?.text.toString()
            if (inputPasswordText.trim { it <= ' ' }.isEmpty()) {
                if (view == null) {
                    return
                }

                view.findViewById<TextInputLayout>(R.id.authorization_password)?.requestFocus()

                return
            }
        }
        if (view == null) {
            return
        }

        view.findViewById<TextInputLayout>(R.id.authorization_user_name)?.requestFocus()
    }

    /**
     * Returns true after sliding back one page whenever the flipper is past page 0. At page 0 it
     * returns false so the host handles back.
     */
    override fun handleBack(): Boolean {
        var handled = false
        if (viewFlipper?.displayedChild!! > 0) {
            viewFlipper?.setInAnimation(activity, R.anim.slide_right_in)
            viewFlipper?.setOutAnimation(activity, R.anim.slide_right_out)
            viewFlipper?.showPrevious()
            handled = true
        }
        return handled
    }

    /**
     * Reports the social-shown event only when social sign-in is shown and an activity is
     * attached.
     */
    override fun onAttach(view: View) {
        if (this.isShowSocialNetworks) {
            val activity = this.activity
            if (activity != null) {
                val analytics = PressApp.get().tracker
                analytics.onSocialSignInShown(activity)
            }
        }
    }

    /**
     * Checked in order: trial banner, then local store, then bookmarks, then a plain finish. Every
     * branch except the trial banner sets resultCode and resultData before router.popController(this).
     */
    fun finishWithResult(resultCode: Int) {
        // Built only when "requestForResult" is non-zero and "back_command" is present. For
        // example, 5 and 3 give an Intent with back_command 3, while a missing back_command leaves
        // null.
        var intentData: Intent? = null
        if (this.navigateToTrialBanner) {
            val service = PressApp.get().serviceManager.activeService
            // After posting, control falls through to the common finish at the end, which sets
            // resultCode with a null resultData and pops.
            EventHub.instance.bus.post(TrialNavigationEvent(service))
        } else {
            val backCommand = args.getInt("requestForResult")
            if (backCommand != 0) {
                val command = args.getInt("back_command", -1)
                if (command != -1) {
                    intentData = Intent()
                    intentData.putExtra("back_command", command)
                }
            }
            if (args.getBoolean("toLocalStore", false)) {
                // The main router is fetched before router.popController(this) runs. The target screen opens
                // only if one was found.
                val mainRouter = ScreenNavigator.getRouterFromContext(activity)
                this.resultCode = resultCode
                resultData = intentData
                router.popController(this)
                if (mainRouter != null) {
                    PressApp.get().navigationController.showLocalStore(mainRouter, null)
                }
                return
            }
            if (args.getBoolean("open_bookmarks", false)) {
                val mainRouter = ScreenNavigator.getRouterFromContext(activity)
                this.resultCode = resultCode
                resultData = intentData
                router.popController(this)
                if (mainRouter != null) {
                    PressApp.get().navigationController.pageSelected(mainRouter, ScreenNavigator.NavigationSection.BOOKMARKS)
                }
                return
            }
        }
        // Plain finish: no trial banner, local store or bookmarks flag.
        this.resultCode = resultCode
        resultData = intentData
        router.popController(this)
    }

    /**
     * Styling applies only if the inflated root is a MaterialButton, giving it the label
     * "continue_with + space + displayName" and the provider's colours and icon. Any inflated view
     * is still clickable and added to entriesView.
     */
    fun addRectButton(providerName: ExternalSystem, context: Context, entriesView: ViewGroup) {
        val child =
            LayoutInflater.from(context).inflate(R.layout.authorization_social_rect_button, entriesView, false)
        if (child is MaterialButton) {
            child.text = resources!!.getString(R.string.continue_with) + " " + providerName.displayName
            child.setBackgroundColor(resources!!.getColor(providerName.backgroundColor))
            child.setTextColor(resources!!.getColor(providerName.textColor))
            child.setIcon(if (resources == null) null else resources!!.getDrawable(providerName.icon))
        }
        child.setOnClickListener { onProviderClickAction(providerName) }
        entriesView.addView(child)
    }

    /**
     * The email provider either opens registration, when "is_user_signing_up" is set, or slides to
     * the email page and focuses a field. Other providers need a default service: with none, one
     * is loaded on the io scheduler behind a progress dialog and handed to
     * ProviderServiceConsumer, otherwise sign-in starts at once.
     */
    fun onProviderClickAction(provider: ExternalSystem) {
        if (provider is EmailProvider) {
            if (args.getBoolean("is_user_signing_up", false)) {
                PressApp.get().navigationController.pushStartPageForResult(router, Bundle(), registrationRequestCode)
            } else {
                viewFlipper?.setInAnimation(activity, R.anim.slide_left_in)
                viewFlipper?.setOutAnimation(activity, R.anim.slide_left_out)
                viewFlipper?.showNext()
                requestFocusForInputFields(view)
            }
        } else {
            val service: Service? = ServiceManager.getDefaultService()
            val providerId = provider.id
            if (service == null) {
                subscription.add(
                    io.reactivex.Single.fromCallable(LoadServiceCallable.INSTANCE)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(ProgressDialogTransformer(activity))
                        .subscribe(ProviderServiceConsumer(this, provider), ProviderErrorConsumer(this))
                )
            } else {
                // The third argument is the inverse of service.isDeviceAccount.
                // ProviderSignInCallback receives the provider id and the service used.
                provider.signInWithOptions(activity, service, !service.isDeviceAccount, null, ProviderSignInCallback(this, providerId, service))
            }
        }
    }

    /**
     * Height is the toolbar height, plus the content height and margins, plus scaleToDensity(32).
     * For example, in recovery mode a toolbar of 56, a recovery frame of 300 and margins of 16 and
     * 16 give 388 plus the scaled 32. Width comes from dialog_width_auth, or 0 without resources.
     */
    override fun onPosition(id: Int, outPoint: Point) {
        var height = if (toolbar == null) 0 else toolbar!!.measuredHeight
        if (this.isRecoveryPassword) {
            height += childHeight(R.id.recovery_view_frame) + childMargins(R.id.main_scrool_frame) + childMargins(R.id.authorization_container)
        } else {
            // Outside recovery, the taller of the main frame and the onboarding root is used,
            // since either page may be showing.
            height = (height.toFloat() + childMargins(R.id.main_scrool_frame) + childMargins(R.id.authorization_container)).toInt() + Math.max(
                childHeight(R.id.main_frame),
                childHeight(R.id.authorization_onboarding_root_view)
            )
        }
        outPoint.y = height + ArticleUtils.scaleToDensity(32)
        outPoint.x = if (resources == null) 0 else resources!!.getDimensionPixelOffset(R.dimen.dialog_width_auth)
    }

    /**
     * Delegates to getViewHeightSafe for the given child id.
     */
    private fun childHeight(id: Int): Int = getViewHeightSafe(id)

    /**
     * Top plus bottom margin of the child, or 0 when it is missing or has no margins.
     */
    private fun childMargins(id: Int): Int {
        val params = view?.findViewById<View>(id)?.layoutParams as? ViewGroup.MarginLayoutParams ?: return 0
        return params.topMargin + params.bottomMargin
    }

    /**
     * Activity results reach socialSigninManager only when social sign-in is shown, so provider
     * flows started elsewhere are not forwarded from here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (this.isShowSocialNetworks) {
            socialSigninManager.dispatchActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (this.isShowSocialNetworks) {
            // Reloads the sign-in systems so handlePermissionsResult gets the current list. Errors
            // are only printed.
            socialSigninManager.loadSignInSystems().subscribe({ result -> SocialSignInManager.handlePermissionsResult(permissions, grantResults, result) },
                { it.printStackTrace() }
            )
        }
    }

    /**
     * Index 0 is the skip button, which finishes with result 2. Index 1 is back. target is cast to
     * AuthorizationViewController on each click.
     */
    private class ButtonClickListener(private val index: Int, private val target: Any?) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    (target as AuthorizationViewController).finishWithResult(2)
                }
                // Back goes to the router when router.backstackSize is positive, otherwise to the
                // activity.
                1 -> {
                    val controller = (target as AuthorizationViewController)
                    val router = controller.router
                    if (router != null && router.backstackSize > 0) {
                        controller.router.popCurrentController()
                        return
                    }
                    val activity = controller.activity
                    activity?.onBackPressed()
                }
            }
        }
    }
}
