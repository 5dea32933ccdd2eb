package app.premium.confirmation

import android.content.Intent
import androidx.lifecycle.LiveData
import com.evsanor.pressreader.android.paymentflow.PaymentViewModelContract.ActionRequest

/**
 * The view model of a payment screen: it gets the results of the screens it has the host open.
 */
interface BaseViewModel {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** The one-off actions the host carries out (purchases, orders, errors, the flow's end). */
    fun B(): LiveData<ActionRequest>

    /** The screens the host opens for a result (sign-in, registration, the confirmation). */
    fun V(): LiveData<ActionRequest>
}
