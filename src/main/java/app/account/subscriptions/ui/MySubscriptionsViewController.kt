/*
 * Drives the subscriptions settings screen: it inflates the layout, wires clicks to the view model
 * and redraws parts of the screen when the view model's LiveData streams emit. All observers are
 * registered in onCreateView against the view lifecycle owner, and they look up rows through view,
 * so an emission that arrives while view is null changes nothing. Order, billing info and bundle
 * product changes all end in updateCreditCardInfo, which reads the current billing value. Screens
 * pushed for billing or plan purchase report back through onActivityResult, keyed by the request
 * codes in the companion object.
 */
package app.account.subscriptions.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.article.util.ArticleUtils
import app.banners.FensaTorPresenter
import app.bundle.UserBundleProduct
import app.di.providers.PressApp as ServiceLocator
import app.payment.result.MySubscriptionsViewModel
import app.resources.DimenResources
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.StyleResources
import app.resources.ViewIds
import app.util2.getValueOrNull
import app.viewcontroller.BaseViewController
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.functions.Action
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.core.view.isVisible

/**
 * Screen controller; arguments go straight to BaseViewController.
 */
class MySubscriptionsViewController(arguments: Bundle?) : BaseViewController(arguments) {

    private val analytics = ServiceLocator.getInstance().analyticsTracker
    @JvmField
    val appConfiguration = ServiceLocator.getInstance().appConfiguration

    lateinit var viewModel: MySubscriptionsViewModel
    /**
     * Read only once in onCreateView, so it must be set before the view is created.
     */
    @JvmField var hideToolbar = false
    @JvmField var toolbar: Toolbar? = null

    /**
     * Switch rows kept by string key; emptied in onDestroyView so that rows of a destroyed view
     * are not held.
     */
    @JvmField
    val ixnoTorRows = HashMap<String, SettingsSwitchView>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // The view model is scoped to this controller's viewModelStore; activity!! throws if the
        // controller has no activity yet.
        viewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory(activity!!.application)
        ).get(MySubscriptionsViewModel::class.java)
        // The result is observed with the view's lifecycle, so this observer is removed when the
        // view is destroyed.
        viewModel.result.observe(viewLifecycleOwner, ResultObserver(this))
        // The order value itself is ignored; the card row is rebuilt from whatever billingInfo
        // holds now.
        viewModel.order.observe(viewLifecycleOwner, Observer {
            updateCreditCardInfo(viewModel.billingInfo.value.getValueOrNull())
        })
        viewModel.needShowSignIn.observe(viewLifecycleOwner, Observer { needShowSignIn ->
            updateSignInButton(needShowSignIn == true)
        })
        // Each emission appends a title row and an expiry row after any rows the block already
        // holds, then resets the block's layout params.
        viewModel.subscription.observe(viewLifecycleOwner, Observer { subscription ->
            view?.findViewById<SettingsBlockView>(ViewIds.my_subscriptions_block)?.let { block ->
                block.addView(
                    createTitlePropertyView(
                        capitalizeString(subscription.name),
                        getSubscriptionSubtitle(subscription.isUnlimited, subscription.isTrial),
                        block.context
                    )
                )
                // expires is passed to Date, so it is read as milliseconds since the epoch.
                block.addView(createExpiresPropertyView(Date(subscription.expires), subscription.isTrial, block.context))
                setSubscriptionBlockLayoutParams(block)
            }
        })

        viewModel.billingInfo.observe(viewLifecycleOwner, BillingInfoObserver<Any>(this))
        viewModel.dataLiveData.observe(viewLifecycleOwner, SubscriptionsObserver<Any>(this))
        viewModel.ixnoTorSubscriptions.observe(viewLifecycleOwner, SwitchStateObserver<Any>(this))

        viewModel.bundleProducts.observe(viewLifecycleOwner, Observer {
            updateCreditCardInfo(viewModel.billingInfo.value.getValueOrNull())
        })

        // Not attached here; the caller attaches the returned root.
        val root = inflater.inflate(LayoutIds.my_subscriptions, container, false)
        toolbar = root.findViewById<Toolbar>(ViewIds.toolbar)
        toolbar?.let { it.isVisible = !hideToolbar }
        toolbar?.setNavigationOnClickListener {
            router.handleBack()
        }
        root.findViewById<TextView>(ViewIds.customer_service_email)!!.setOnClickListener {
            viewModel.openEmail()
        }
        // The phone row is hidden when the configured phone number string is empty.
        root.findViewById<TextView>(ViewIds.customer_service_phone)!!.apply {
            visibility =
                if (getString(StringIds.pref_feedback_phone_number).isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener {
                viewModel.openPhoneDialer()
            }
        }
        root.findViewById<LoadingStatusView>(ViewIds.data_status_view)?.button?.setOnClickListener {
            viewModel.onDataStatusViewClicked()
        }
        root.findViewById<LoadingStatusView>(ViewIds.credit_card_status_view)?.button?.setOnClickListener {
            viewModel.onCreditCardStatusViewClicked()
        }
        return root
    }

    /**
     * The map is cleared after the base teardown, so these rows are dropped along with their view.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        ixnoTorRows.clear()
    }

    /**
     * Tracks an open each time the view is attached; with no activity, nothing is tracked.
     */
    override fun onAttach(view: View) {
        activity?.let { analytics.trackMySubscriptionsOpened(it) }
    }

    /**
     * Unlimited wins over trial; a null result makes createTitlePropertyView hide the subtitle.
     */
    fun getSubscriptionSubtitle(isUnlimited: Boolean, isTrial: Boolean): String? {
        return when {
            isUnlimited -> getString(StringIds.subscription_unlimited_subtitle)
            isTrial -> getString(StringIds.subscription_trial_subtitle)
            else -> null
        }
    }

    /**
     * Only a lowercase first character is changed: "premium" becomes "Premium", while "Gold", "1
     * month" and "" come back unchanged.
     */
    fun capitalizeString(string: String): String {
        var s = string

        if (s.isNotEmpty()) {
            val firstChar = s[0]
            if (Character.isLowerCase(firstChar)) {
                val titleCase = StringBuilder()
                val firstTitleCase = Character.toTitleCase(firstChar)
                // For digraphs such as "ǆ" the title case "ǅ" differs from the upper case "Ǆ", so
                // the title case form is used.
                if (firstTitleCase != Character.toUpperCase(firstChar)) {
                    titleCase.append(firstTitleCase)
                } else {
                    // Locale-aware upper-casing of the first character, so under a Turkish default
                    // locale "i" becomes "İ".
                    titleCase.append(s.substring(0, 1).toUpperCase(Locale.getDefault()))
                }
                titleCase.append(s.substring(1))

                s = titleCase.toString()
            }

        }

        return s
    }

    /**
     * Shows the card block only when e-commerce is available, registration requires sign-in and
     * the account email is empty; otherwise the block is hidden and nothing else is updated.
     */
    fun updateCreditCardInfo(cc: BillingInfoUiData?) {
        val creditCardInfo = view?.findViewById<SettingsBlockView>(ViewIds.credit_card_layout)
        val isECommerceAvailable =
            viewModel.isECommerceAvailable &&
                    viewModel.appConfiguration.registration.requiresSignin &&
                    viewModel.appConfiguration.account.email.isEmpty()
        creditCardInfo?.let { it.isVisible = isECommerceAvailable }

        if (isECommerceAvailable) {
            val creditCardNumber = cc?.fields?.get(ViewIds.payment_credit_card_number)
            val creditCardExpireMonth =
                cc?.fields?.get(ViewIds.payment_credit_card_expire_month)
            val creditCardExpireYear =
                cc?.fields?.get(ViewIds.payment_credit_card_expire_year)

            // Only the presence of the number decides this, so exactly one of the status view and
            // the info row is visible.
            val hasCreditCard = creditCardNumber != null

            creditCardInfo?.findViewById<LoadingStatusView>(ViewIds.credit_card_status_view)?.let { it.isVisible = !hasCreditCard }
            creditCardInfo?.findViewById<SettingsPropertyView>(ViewIds.credit_card_info)?.also {
                it.isVisible = hasCreditCard
                it.value?.text =
                    when {
                        creditCardNumber == null -> null
                        // A number "1234567812345678" is shown as "xxx-5678", followed by the
                        // month and year fields parsed to Int; an empty number shows the update
                        // prompt instead.
                        creditCardNumber.isNotEmpty() ->
                            getString(
                                StringIds.credit_card_info,
                                "xxx-${creditCardNumber.substring(creditCardNumber.length - 4)}",
                                creditCardExpireMonth!!.toInt(),
                                creditCardExpireYear!!.toInt()
                            )
                        else -> getString(StringIds.payment_update_cc_info)
                    }
            }

            // The listener is replaced on every call. The billing screen uses Intent_Purchase, and
            // an OK result for that code reloads the data.
            creditCardInfo?.setOnClickListener {
                pageController.pushBilling(
                    dialogRouter!!,
                    cc, viewModel.service!!, Intent_Purchase
                )
            }
        }
    }

    /**
     * The block's visibility follows the flag; the click listener is set again on every call.
     */
    private fun updateSignInButton(needShowSignIn: Boolean) {
        view?.findViewById<SettingsBlockView>(ViewIds.sign_in_block)?.let { it.isVisible = needShowSignIn }
        view?.findViewById<SettingsActionView>(ViewIds.sign_in_action_view)?.setOnClickListener {
            pageController.openSignIn(dialogRouter!!, Bundle(), -1)
        }
    }

    /**
     * A null windowToken means the switch is not attached yet, so the change waits until it is
     * attached. The listener removes itself first, so it applies the value once.
     */
    fun updateSwitchValueIfNeeded(switch: SwitchCompat, isOn: Boolean) {
        if (switch.windowToken == null) {
            switch.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {
                }

                override fun onViewAttachedToWindow(v: View) {
                    switch.removeOnAttachStateChangeListener(this)
                    updateSwitchValue(switch, isOn)
                }
            })
        } else {
            updateSwitchValue(switch, isOn)
        }
    }

    /**
     * Skips switches that already hold the value; jumpDrawablesToCurrentState makes the thumb snap
     * to its place instead of animating.
     */
    fun updateSwitchValue(switch: SwitchCompat, isOn: Boolean) {
        if (switch.isChecked != isOn) {
            switch.isChecked = isOn
            switch.jumpDrawablesToCurrentState()
        }
    }

    /**
     * Builds the large header row: height wraps the text, there are 16 density-scaled pixels of
     * padding above and below, and the title is bold sans-serif on at most two lines.
     */
    fun createTitlePropertyView(
        title: String,
        subTitle: String?,
        context: Context
    ): SettingsPropertyView {
        return SettingsPropertyView(context).apply {
            propertyView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val padding = ArticleUtils.scaleToDensity(16)
            propertyView.setPadding(
                propertyView.paddingLeft,
                padding,
                propertyView.paddingRight,
                padding
            )

            name.text = title
            name.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(DimenResources.settings_property_big_name_size)
            )
            name.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            name.setMaxLines(2)
            value.text = subTitle
            value.visibility = if (subTitle == null) View.GONE else View.VISIBLE
            // INVISIBLE hides the divider but keeps its space in the layout.
            divider.visibility = View.INVISIBLE
        }
    }

    /**
     * Trials get the expiry header and paid plans the billing date header. The date is shown with
     * a two-digit day, the full month name in the default locale and a four-digit year.
     */
    fun createExpiresPropertyView(
        date: Date,
        isTrial: Boolean,
        context: Context
    ): SettingsPropertyView {
        val head = if (isTrial) {
            StringIds.subscription_expires_header
        } else {
            StringIds.subscription_billing_date_header
        }

        return SettingsPropertyView(context).apply {
            name.setText(head)
            value.text = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(date)
        }
    }

    /**
     * Replaces the block's layout params with full width, wrapped height and the settings bottom
     * margin in pixels.
     */
    fun setSubscriptionBlockLayoutParams(blockView: View) {
        val param =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        param.bottomMargin =
            blockView.resources.getDimensionPixelOffset(DimenResources.settings_block_bottom_margin)
        blockView.layoutParams = param
    }

    /**
     * The dialog uses the info alert theme. Yes cancels the product through the view model and No
     * only dismisses the dialog.
     */
    fun confirmCancelBundleProduct(context: Context, product: UserBundleProduct) {
        val b = AlertDialog.Builder(
            ContextThemeWrapper(
                context,
                StyleResources.Theme_Pressreader_Info_Dialog_Alert
            )
        )
            .setTitle(StringIds.confirmation)
            .setMessage(StringIds.bundle_product_cancel)
            .setPositiveButton(StringIds.btn_yes) { _, _ ->
                viewModel.do_cancelBundleProduct(product)
            }
            .setNegativeButton(StringIds.btn_no) { dialog, _ ->
                dialog.dismiss()
            }

        b.show()
    }

    /**
     * Cancelled or failed results are ignored for every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            Intent_Purchase -> {
                // Reloads only when the view model has a service.
                viewModel.service?.let { viewModel.loadData(it) }
            }
            Intent_PayForSubscription -> {
                val selectedSubscription = data?.getParcelableExtra<Subscription>("selected_subscription")

                // A subscription is a trial only when its trialPeriod is set. A missing extra
                // counts as non-trial.
                val isTrial = selectedSubscription?.trialPeriod != null
                // For a trial the presenter starts with an empty success action. Otherwise the
                // trial subscription screen is pushed with the current billing info and service,
                // and it reports back under Intent_TrialSubscriptionToPurchase.
                if (isTrial) {
                    val presenter = FensaTorPresenter(activity)
                    presenter.onSuccessAction = Action { }
                    presenter.start()
                } else {
                    pageController.pushTrialSubscription(
                        dialogRouter,
                        selectedSubscription,
                        viewModel.billingInfo.value.getValueOrNull(),
                        viewModel.service,
                        false,
                        Intent_TrialSubscriptionToPurchase
                    )
                }
            }
        }
    }

    companion object {
        /** The plan list opened from a subscription's manage row marks no plan as selected. */
        @JvmField
        val subscriptionListTag: String? = null

        /**
         * Request codes passed to pushed screens and matched in onActivityResult.
         */
        private const val Intent_Purchase = 6001
        private const val Intent_PayForSubscription = 2001
        private const val Intent_TrialSubscriptionToPurchase = 6002
    }
}
