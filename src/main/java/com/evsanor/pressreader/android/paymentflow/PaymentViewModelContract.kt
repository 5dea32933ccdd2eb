package com.evsanor.pressreader.android.paymentflow

import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.InAppPurchases
import app.notify.Period
import app.notify.Resource
import app.premium.confirmation.BaseViewModel
import app.premium.confirmation.ErrorResultConsumer
import app.premium.confirmation.NewspaperInfoCallback
import app.premium.confirmation.PaymentData
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle as CatalogBundle

/**
 * What a payment screen reads from its view model: the loaded payment data, the content it shows,
 * and the one-off actions (screens to open, purchases, orders, errors) it carries out.
 */
interface PaymentViewModelContract : BaseViewModel {

    /** The part of the payment options the screen shows; the arguments give it by ordinal. */
    enum class ContentType { Subscription, SingleIssue }

    var paymentData: MutableLiveData<Resource<PaymentData>>
    val currentContentType: MutableLiveData<ContentType>
    val isLoadingInProgress: MutableLiveData<Boolean>
    val actionRequestLiveData: MutableLiveData<ActionRequest>
    val singleIssueThumbnail: MutableLiveData<Bitmap>
    val isAuthorized: MutableLiveData<Boolean>
    var issueSchedule: Period?

    fun onProductPressed(bundle: CatalogBundle, newspaperBundleInfo: NewspaperBundleInfo?)

    fun onSignInPressed()

    /** Actions and screen requests come on the one stream; the host tells them apart. */
    override fun B(): LiveData<ActionRequest> = actionRequestLiveData

    override fun V(): LiveData<ActionRequest> = actionRequestLiveData

    /** One action for the screen; NoAction follows each one, so it is handled once. */
    sealed class ActionRequest {

        object NoAction : ActionRequest()

        enum class Destination { AuthorizeAccount, RegisterAccount, Confirmation }

        /** Opens the destination with the arguments; its result comes back with the request code. */
        class StartActivityAction(val destination: Destination, val args: Bundle, val requestCode: Int) : ActionRequest()

        /** The user picks one of the services; the choice goes to onSelected. */
        class SelectServiceAction(val services: List<Service>, val onSelected: (Service) -> Unit) : ActionRequest()

        /** The payment flow ends with the result code. */
        class OrderCompleteAction(val resultCode: Int) : ActionRequest()

        /** Loads the single issue's cover; the callback takes the bitmap. */
        class ShowInfoAction(val callback: NewspaperInfoCallback) : ActionRequest()

        /** Opens the purchase of a subscription, a bundle product, a catalog bundle or the issue. */
        class PurchaseAction(
            val subscription: Subscription?,
            val bundleProduct: BundleProduct?,
            val bundle: CatalogBundle?,
            val newspaperBundleInfo: NewspaperBundleInfo?,
            val service: Service,
            val isTrial: Boolean,
            val requestCode: Int,
            val issuesResponse: GetIssuesResponse?,
            val billingInfo: BillingInfoUiData?
        ) : ActionRequest()

        /** A subscription with a promo campaign: the premium offer instead of a purchase. */
        object ShowPremiumAction : ActionRequest()

        /** Loading failed; the consumer takes whether to try again. */
        class ErrorAction(val onResult: ErrorResultConsumer) : ActionRequest()

        /** Opens the ordered issue. */
        class ShowContentAction(val issuesResponse: GetIssuesResponse) : ActionRequest()

        /** Shows the publication's issues. */
        class ShowIssuesAction(val issuesResponse: GetIssuesResponse) : ActionRequest()

        /** Orders the issue (with the store purchase, if any); onResult takes whether it succeeded. */
        class OrderItemAction(
            val issuesResponse: GetIssuesResponse,
            val item: InAppPurchases.PurchaseData?,
            val onResult: (Boolean) -> Unit
        ) : ActionRequest()
    }
}
