package app.premium.confirmation

import android.util.SparseArray
import app.registration.RegistrationField
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.registration.Subscription

/**
 * What the payment screen offers for one issue: the service's subscription plans, its billing
 * (registration) fields and the issue's order answer with its store prices applied.
 */
class PaymentData(
    val subscriptions: List<Subscription>,
    val billingFields: SparseArray<RegistrationField>,
    val issueResponse: GetIssuesResponse
)
