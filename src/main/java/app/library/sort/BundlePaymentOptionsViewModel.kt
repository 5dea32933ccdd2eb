/*
 * Turns the payment view model's data into list cells and relays its action requests, with
 * activity starts split out from the rest. Data flows from paymentViewModel.paymentData through
 * cells() into items, while clicks, reload, retry and activity results go straight back to
 * paymentViewModel. The base URL and thumbnail subscriptions share one CompositeDisposable, which
 * onCleared clears.
 */
package app.library.sort

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import app.core.thumbnail.model.ThumbnailItem
import app.feed.net.ServiceSettings
import app.notify.Period
import app.notify.Resource
import app.paymentoptions.adapter.BundlePaymentOptionsCellBinder
import app.paymentoptions.cell.BundleCell
import app.paymentoptions.cell.CellInfo
import app.paymentoptions.cell.SingleIssueCell
import app.pdf.thumbnail.IssueRequest
import app.premium.confirmation.PaymentData
import app.premium.confirmation.PaymentViewModel
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.paymentflow.PaymentViewModelContract.ActionRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle as CatalogBundle

/**
 * The bundle payment options dialog's view model: the options of the payment view model's data as
 * cells (the issue on its own, then the bundles that hold it), the image server's base URL of the
 * issue's service, and the payment's actions, the screens to open apart from the rest.
 */
class BundlePaymentOptionsViewModel(
    application: Application,
    arguments: Bundle,
    private val paymentViewModel: PaymentViewModel
) : AndroidViewModel(application), DownloadedItemsViewModel, BundlePaymentOptionsCellBinder.Listener {

    private val items = MediatorLiveData<Resource<List<CellInfo<*>>>>()
    private val baseUrl = MutableLiveData<String>()
    private val actions = MediatorLiveData<ActionRequest>()
    private val screens = MutableLiveData<ActionRequest>()
    private val disposables = CompositeDisposable()

    init {
        // copyWith keeps the resource's status and swaps only the payload. When data() is null the
        // payload is null, so a loading or error state reaches the list without cells.
        items.addSource(paymentViewModel.paymentData) { data -> items.value = data.copyWith(data.data()?.let { cells(it) }) }
        // Activity starts go only to screens and every other request only to actions, so the two
        // streams never carry the same request.
        actions.addSource(paymentViewModel.actionRequestLiveData) { action ->
            if (action is ActionRequest.StartActivityAction) screens.value = action else actions.value = action
        }
        // The URL is fetched once, off the main thread, and set on the main thread. An error is
        // swallowed, leaving baseUrl without a value.
        disposables.add(ServiceSettings.getBaseUrl(paymentViewModel.issuesResponse.service)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url -> baseUrl.value = url as String }, { }))
    }

    private fun cells(data: PaymentData): List<CellInfo<*>> {
        val response = data.issueResponse
        val cells = ArrayList<CellInfo<*>>()
        // A missing or non-numeric "price" entry yields 0.0; for example "4.99" gives 4.99 and
        // "abc" gives 0.0.
        val price = response.metadata?.get("price")?.toDoubleOrNull() ?: 0.0
        val issue = NewspaperBundleInfo(response.issueId ?: "", response.issueTitle, null, price)
        issue.issueDate = response.date
        // Without both an issue id and a date the single-issue cell is left out, so the list holds
        // only bundle cells.
        if (response.issueId != null && response.date != null) {
            cells.add(SingleIssueCell(issue, CatalogBundle(0, response.issueTitle, response.sku, price, response.metadata?.get("price-currency"), Period.Daily), true))
        }
        for (product in response.bundles ?: emptyList()) {
            // Every run of characters other than digits and dots is stripped before parsing, so
            // "$9.99/mo" becomes "9.99". A result such as "1.2.3" or an empty string gives 0.0.
            val amount = product.price?.replace(Regex("[^\\d.]+"), "")?.toDoubleOrNull() ?: 0.0
            val bundle = CatalogBundle(product.id, product.title, product.productId.toString(), amount, null, Period.Monthly)
            bundle.autoRenewable = product.renewable
            cells.add(BundleCell(bundle, emptyList(), listOf(bundle), listOf(Pair(1, amount.toFloat())), Pair(1, amount.toFloat())))
        }
        return cells
    }

    override fun reload() = paymentViewModel.requestAllData(false)

    override fun retry() = paymentViewModel.onSignInPressed()

    /**
     * Proceeding does exactly what reload does: it requests all data again with false.
     */
    override fun proceed() = reload()

    override fun getItems(): LiveData<Resource<List<CellInfo<*>>>> = items

    override fun getBaseUrl(): LiveData<String> = baseUrl

    override fun loadThumbnail(theItem: ThumbnailItem, thumbnailRequest: IssueRequest, callback: Function1<Bitmap, Unit>) {
        // submit().get() blocks, so the load runs on the io scheduler and the callback on the main
        // thread. On failure the callback is never called.
        disposables.add(io.reactivex.Single.fromCallable { thumbnailRequest.createRequest(Glide.with(getApplication<Application>())).submit().get() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap -> callback(bitmap) }, { }))
    }

    override fun onBundleClicked(bundle: CatalogBundle) = paymentViewModel.onProductPressed(bundle, null)

    override fun onNewspaperBundleClicked(newspaperBundleInfo: NewspaperBundleInfo, bundle: CatalogBundle) =
        paymentViewModel.onProductPressed(bundle, newspaperBundleInfo)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        paymentViewModel.onActivityResult(requestCode, resultCode, data)

    /**
     * B and V return the two streams split in init: actions here, screens below.
     */
    override fun B(): LiveData<ActionRequest> = actions

    override fun V(): LiveData<ActionRequest> = screens

    /**
     * Disposes the URL and thumbnail subscriptions so that no callback runs after the view model
     * is cleared.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
