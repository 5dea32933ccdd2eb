/*
 * On creation load asks the repository for every title of the default account, sorted by catalog
 * order; the repository returns a resource at once and hands later ones to a callback. Each
 * resource is mapped into channel rows and posted to channels. Retry clears the repository and
 * loads again.
 */
package app.oem.channels.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog.Publication
import app.notify.Resource
import app.notify.ServiceRegistry
import app.oem.channels.model.ChannelListModel
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.FilteredNewspapersRepository

/**
 * The channel picker's list: one channel row per title of the default account's catalog, in the
 * catalog's order.
 */
class ChannelsViewModel(application: Application, val args: Bundle) :
    AndroidViewModel(application), ChannelsViewModelContract {

    private val repository = FilteredNewspapersRepository()

    override val channels = MutableLiveData<Resource<List<ChannelListModel>>>()

    init {
        load()
    }

    private fun load() {
        val service = ServiceRegistry.getDefaultService()
        if (service == null) {
            // Without a default account the list shows an error with an empty message.
            channels.value = Resource.Error("", true)
            return
        }
        val filter = NewspaperFilter(NewspaperFilter.Mode.All).apply {
            setSort(NewspaperFilter.Sort.Order)
            setService(service)
        }
        // publish runs for the resource returned now and again for each one the callback delivers
        // later.
        publish(repository.loadForFilterIfNeeded(filter) { publish(it) })
    }

    private fun publish(resource: Resource<List<Publication>>) {
        // copyWith keeps the resource's state with new data; null data stays null, so a resource
        // without data posts no rows.
        channels.value = resource.copyWith(resource.data()?.map { ChannelListModel.ChannelItem(it) })
    }

    /**
     * The repository is cleared before loading again.
     */
    override fun onTryAgainPressed() {
        repository.clear()
        load()
    }

    override fun onCleared() {
        repository.clear()
    }
}
