package app.premium.confirmation

import android.content.Intent

/**
 * The view model of a payment screen: it gets the results of the screens it has the host open.
 */
interface BaseViewModel {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
