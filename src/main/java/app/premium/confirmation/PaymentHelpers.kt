package app.premium.confirmation

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.util.SparseArray
import app.article.util.ArticleUtils
import app.billing.SkuDetails
import app.notify.events.ResetRequest
import app.notify.events.SubscriptionStatusEvent
import app.registration.RegistrationField
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.paymentflow.PaymentViewModelContract.ActionRequest
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable

/** A changed subscription status loads the payment data again. */
class ConnectedDisposer(private val vm: PaymentViewModel) : Consumer<SubscriptionStatusEvent> {
    override fun accept(event: SubscriptionStatusEvent) {
        vm.requestAllData(false)
    }
}

/** The account that became current (after a sign-in). */
class PromoSubscriptionMapper(private val vm: PaymentViewModel) : Function<ResetRequest, Service> {
    override fun apply(request: ResetRequest): Service = request.service
}

/**
 * A sign-in on the issue's host (or any, while the issue has no service) becomes the issue's
 * service, and the data is loaded again, resuming the action chosen before the sign-in.
 */
class PurchaseErrorMapper(private val vm: PaymentViewModel) : Consumer<Service> {
    override fun accept(service: Service) {
        val current: Service? = vm.issuesResponse.service
        if (current == null || service.host == current.host) {
            vm.updateService(service)
            vm.isAuthorized.value = !vm.isRegisteredService()
            vm.requestAllData(true)
        }
    }
}

/**
 * The store's details of the issue's products, by sku. Waits for the billing service to bind; a
 * store answer other than OK gives no details.
 */
class SkuInfoCallable(private val vm: PaymentViewModel, private val skus: Array<String>) : Callable<Map<String, SkuDetails>> {
    override fun call(): Map<String, SkuDetails> {
        val details = HashMap<String, SkuDetails>()
        if (skus.isEmpty()) {
            return details
        }
        vm.billingServiceInitialized.await()
        val query = Bundle()
        query.putStringArrayList("ITEM_ID_LIST", ArrayList(skus.asList()))
        val answer = vm.inAppBillingService!!.getSkuDetails(3, vm.getApplication<android.app.Application>().packageName, "inapp", query)
        if (answer.getInt("RESPONSE_CODE") == 0) {
            for (json in answer.getStringArrayList("DETAILS_LIST").orEmpty()) {
                val sku = SkuDetails(json)
                details[sku.sku] = sku
            }
        }
        return details
    }
}

/** Applies the store prices to the issue and joins the three answers into the payment data. */
class SubscriptionZipper(private val vm: PaymentViewModel) :
    Function3<List<Subscription>, SparseArray<RegistrationField>, Map<String, SkuDetails>, PaymentData> {
    override fun apply(subscriptions: List<Subscription>, fields: SparseArray<RegistrationField>, skuDetails: Map<String, SkuDetails>): PaymentData {
        val response = vm.issuesResponse
        response.applyProductDetails(skuDetails)
        return PaymentData(subscriptions, fields, response)
    }
}

/** Takes the single issue's cover for the payment screen. */
class NewspaperInfoCallback(private val vm: PaymentViewModel, val info: NewspaperInfo) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap != null) {
            vm.singleIssueThumbnail.value = bitmap
        }
    }
}

/** The answer to a loading error: try again, or leave the payment flow. */
class ErrorResultConsumer(private val vm: PaymentViewModel) : Consumer<Boolean> {
    override fun accept(tryAgain: Boolean) {
        if (tryAgain) {
            vm.requestAllData(false)
        } else {
            vm.postAction(ActionRequest.OrderCompleteAction(Activity.RESULT_CANCELED))
        }
    }
}

/** Asks the server again for the issue, as the signed-in account sees it. */
class TrialCheckCallable(private val vm: PaymentViewModel) : Callable<GetIssuesResponse> {
    override fun call(): GetIssuesResponse {
        val response = vm.issuesResponse
        return ArticleUtils.fetchIssues(response.issueId, response.date, response.trial, response.service, null, true)
            ?: response
    }
}

/**
 * The account's answer for the issue: with access ("result" 0) the issue is ordered; otherwise the
 * offers are loaded again for the account and the chosen action resumes.
 */
class TrialResultConsumer(private val vm: PaymentViewModel) : Consumer<GetIssuesResponse> {
    override fun accept(answer: GetIssuesResponse) {
        val response = vm.issuesResponse
        if (answer !== response) {
            response.mergeMetadata(answer.metadata)
            response.bundles = answer.bundles
            response.setProducts(answer.products)
        }
        vm.isLoadingInProgress.value = false
        if ("0" == response.metadata["result"]) {
            vm.order(null, true)
        } else {
            vm.requestAllData(true)
        }
    }
}
