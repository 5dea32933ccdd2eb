package app.publications.hub

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.CatalogRegistry
import app.catalog.Publication
import app.notify.Resource
import app.notify.ServiceRegistry
import app.util2.isNetworkConnected
import app.util2.subscribeConnectionChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The local store hub's view model: the stored catalog of the default service and the
 * connection state.
 */
class HubViewModel(application: Application) : AndroidViewModel(application), LocalStoreViewModel {
    private val subscription = CompositeDisposable()
    private val issues = MutableLiveData<Resource<List<Publication>>>(Resource.Uninitialized())
    override val networkState = MutableLiveData<Boolean>(isNetworkConnected)

    init {
        subscription.add(subscribeConnectionChanges(Consumer { networkState.value = it }))
    }

    override fun getIssues(): LiveData<Resource<List<Publication>>> = issues

    override fun refresh() {
        // Without a default service there is no catalog, so the store is empty.
        val service = ServiceRegistry.getDefaultService()
        if (service == null) {
            issues.value = Resource.Loaded(emptyList())
            return
        }
        val catalog = CatalogRegistry.getOrCreateCatalog(service, false)
        issues.value = Resource.Loading(issues.value?.data())
        subscription.add(
            catalog.loadLocalItems()
                .subscribeOn(Schedulers.io())
                // The catalog's load ends in saving the items, which clears its loading flag (a flag
                // left set keeps a later start waiting for a catalog load that never comes).
                .doOnSuccess { catalog.saveItems(it) }
                .doOnError { catalog.isLoading = false }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { issues.value = Resource.Loaded(it) },
                    { issues.value = Resource.Error(it.message.orEmpty(), true, issues.value?.data()) }
                )
        )
        if (isNetworkConnected) catalog.refreshIfStale(false)
    }

    override fun onCleared() {
        subscription.clear()
    }
}
