package app.publications.hub

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.calendar.vm.CalendarVM
import app.catalog.Publication
import app.notify.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.reading.seltanix.model.Collection

/**
 * The publication details screen: the publication and its latest issues, the paged issue list,
 * its supplements and online stories, the following and favourite state, the service the issues
 * come from and the subscribe-to-read offer.
 */
interface PublicationDetailsVMContract {
    /** The service of the publication, or null while it is not loaded. */
    val service: Service?
    val serviceResource: Resource<Service>
    /** The publication's channel; set whenever the online stories tab is shown. */
    val channelId: String?
    /** The id of the online stories feed, once it is loaded. */
    val onlineStories: LiveData<Resource<String>>
    val supplements: LiveData<List<HubItem.Newspaper>>
    /** The issues of the paged list. */
    val pages: LiveData<PagedList<HubItemView<*>>>
    /** The load state of the paged list; canLoadNextPage tells whether another page follows. */
    val items: LiveData<Resource<List<HubItemView<*>>>>

    /** The base url of issue thumbnails. */
    fun getThumbnailParams(): String

    fun getTitle(): String?

    fun getCalendar(): CalendarVM?

    fun hasSupplements(): Boolean

    fun canSubscribeToRead(): Boolean

    fun hasSubscribeToRead(): Boolean

    fun loadOnlineStories()

    fun reloadIfNeeded()

    fun toggleFavorite()

    fun presentSubscriptionScreen()

    fun titleLiveData(): LiveData<String>

    fun publicationLiveData(): LiveData<Publication>

    fun latestIssuesLiveData(): LiveData<Resource<List<Publication>>>

    fun mastheadTextLiveData(): LiveData<Resource<String>>

    fun followingLiveData(): LiveData<Boolean>

    fun servicesLiveData(): LiveData<List<Service>>

    fun serviceLiveData(): LiveData<Service>

    fun pagesLiveData(): LiveData<Resource<List<HubItemView<*>>>>

    fun favoriteLiveData(): LiveData<Boolean>

    fun collectionsLiveData(): LiveData<List<Collection>>
}
