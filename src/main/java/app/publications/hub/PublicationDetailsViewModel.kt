/*
 * Gathers what the publication details screen shows for one title. Construction resolves the
 * service, builds the paged issue list and subscribes to the latest issues; each emission fills
 * the title, publication, favourite, supplements and masthead data from its first issue. The paged
 * list queries the catalog again on every page load and reports its own state through pagesState.
 * Toggling the favourite shows the new value at once and rolls it back if the server call fails.
 * The subscriptions and the repository are released when the model is cleared.
 */
package app.publications.hub

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import app.calendar.vm.CalendarVM
import app.catalog.Publication
import app.di.providers.PressApp
import app.feed.net.FavoriteService
import app.feed.net.ServiceSettings
import app.notify.Resource
import com.bluelinelabs.conductor.Router
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.LatestIssuesRepository
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The publication details screen of one title (the "new_order_cid" argument) in one service (the
 * "service_name" argument, else the default service): its latest issues, newest first, the issue
 * list page by page, its supplements and its favourite state.
 */
class PublicationDetailsViewModel(application: Application, private val args: Bundle, private val router: Router) :
    AndroidViewModel(application), PublicationDetailsVMContract {

    /**
     * A missing argument yields an empty cid instead of null, so the calendar, the issue queries
     * and the online stories all get a non-null value.
     */
    private val cid: String = args.getString("new_order_cid").orEmpty()
    private val subscription = CompositeDisposable()
    /**
     * Created with LATEST_ISSUES_COUNT (8) as its count and cleared in onCleared alongside the
     * subscriptions.
     */
    private val repository = LatestIssuesRepository(LATEST_ISSUES_COUNT)
    private val calendar = CalendarVM(cid)

    private val serviceData = MutableLiveData<Service>()
    private val servicesData = MutableLiveData<List<Service>>()
    private val titleData = MutableLiveData<String>()
    private val publicationData = MutableLiveData<Publication>()
    private val latestIssues = MutableLiveData<Resource<List<Publication>>>(Resource.Uninitialized())
    private val mastheadText = MutableLiveData<Resource<String>>(Resource.Uninitialized())
    private val following = MutableLiveData<Boolean>()
    private val favorite = MutableLiveData<Boolean>()
    private val collections = MutableLiveData<List<Collection>>(emptyList())
    /**
     * State of the paged list, exposed both as items and through pagesLiveData; only the data
     * source's loads write it.
     */
    private val pagesState = MutableLiveData<Resource<List<HubItemView<*>>>>(Resource.Uninitialized())

    override val service: Service?
        get() = serviceData.value
    override val serviceResource: Resource<Service>
        get() = service?.let { Resource.Loaded(it) } ?: Resource.Uninitialized()

    /** The online stories of a title are those of its own channel. */
    override val channelId: String?
        get() = cid
    override val onlineStories = MutableLiveData<Resource<String>>(Resource.Uninitialized())
    override val supplements = MutableLiveData<List<HubItem.Newspaper>>(emptyList())
    override val items: LiveData<Resource<List<HubItemView<*>>>>
        get() = pagesState
    override val pages: LiveData<PagedList<HubItemView<*>>>

    /**
     * The service must be set first: load() and the paged list's queries both read it, and an
     * unset service makes load() post an error and the queries return nothing.
     */
    init {
        val registry = PressApp.getInstance().serviceManager
        serviceData.value = registry.getServiceOrDefault(args.getString("service_name"))
        servicesData.value = registry.services
        pages = LivePagedListBuilder(IssuesDataSourceFactory(), PAGE_SIZE).build()
        load()
    }

    private fun load() {
        val service = service
        // With no service the latest issues are marked as an error, which lets reloadIfNeeded try
        // again later.
        if (service == null) {
            latestIssues.value = Resource.Error("", true)
            return
        }
        // Results are switched to the main thread, so onLatestIssues may set LiveData values
        // directly.
        subscription.add(repository.obtainLatestIssuesSubject(Pair(service, cid))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onLatestIssues(it) })
    }

    private fun onLatestIssues(resource: Resource<List<Publication>>) {
        latestIssues.value = resource
        // An emission without issues still updates latestIssues but leaves every other field as it
        // was.
        val latest = resource.data()?.firstOrNull() ?: return
        publicationData.value = latest
        titleData.value = latest.title
        favorite.value = latest.favorite
        following.value = latest.favorite
        supplements.value = querySupplements(latest).map { HubItem.Newspaper(it) }
        mastheadText.value = Resource.Loaded(latest.title.orEmpty())
    }

    /** The latest issues of the title's supplements (the catalog's newspaper_supplement rows). */
    private fun querySupplements(parent: Publication): List<Publication> {
        // Narrowed by parent instead of by cid, and returns nothing when no service is set.
        val filter = NewspaperFilter(NewspaperFilter.Mode.All, null, NewspaperFilter.Sort.Date)
        filter.setService(service ?: return emptyList())
        filter.parent = parent
        return PressApp.getInstance().newspaperProvider.queryNewspapers(filter, null)
    }

    /** The image server of the service, which serves the issue thumbnails. */
    override fun getThumbnailParams(): String = service?.let { ServiceSettings.forService(it).imageUrl }.orEmpty()

    /** The title's cid, as issue requests name it. */
    override fun getTitle(): String? = cid

    override fun getCalendar(): CalendarVM? = calendar

    override fun hasSupplements(): Boolean = !supplements.value.isNullOrEmpty()

    /** A title the account may not read yet can be subscribed to. */
    override fun canSubscribeToRead(): Boolean = publicationData.value?.readingAllowed == false

    override fun hasSubscribeToRead(): Boolean =
        !PressApp.getInstance().appConfiguration.accountStatus.isSubscribed

    override fun loadOnlineStories() {
        onlineStories.value = Resource.Loaded(cid)
    }

    /**
     * Only an unloaded or failed state starts a new load; a load in progress or finished is left
     * alone, so repeated calls do not stack subscriptions.
     */
    override fun reloadIfNeeded() {
        val current = latestIssues.value
        if (current is Resource.Uninitialized || current is Resource.Error) load()
    }

    /** The new state shows at once; the publication keeps it once the server has taken it. */
    override fun toggleFavorite() {
        val publication = publicationData.value ?: return
        val service = service ?: return
        // The shown value wins over the publication's stored one: with favorite unset and
        // publication.favorite true, isFavorite becomes false.
        val isFavorite = !(favorite.value ?: publication.favorite)
        favorite.value = isFavorite
        following.value = isFavorite
        // publication.favorite changes only on success, so on failure both LiveData fields fall
        // back to the stored value, which holds the last state the server accepted.
        subscription.add(FavoriteService().setFavorite(service, publication.name, isFavorite)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ publication.favorite = isFavorite }, {
                favorite.value = publication.favorite
                following.value = publication.favorite
            }))
    }

    override fun presentSubscriptionScreen() {
        PressApp.getInstance().appSettings.pushSubscriptionList(router, service, ArrayList(), titleData.value, -1)
    }

    override fun titleLiveData(): LiveData<String> = titleData
    override fun publicationLiveData(): LiveData<Publication> = publicationData
    override fun latestIssuesLiveData(): LiveData<Resource<List<Publication>>> = latestIssues
    override fun mastheadTextLiveData(): LiveData<Resource<String>> = mastheadText
    override fun followingLiveData(): LiveData<Boolean> = following
    override fun servicesLiveData(): LiveData<List<Service>> = servicesData
    override fun serviceLiveData(): LiveData<Service> = serviceData
    override fun pagesLiveData(): LiveData<Resource<List<HubItemView<*>>>> = pagesState
    override fun favoriteLiveData(): LiveData<Boolean> = favorite
    override fun collectionsLiveData(): LiveData<List<Collection>> = collections

    /**
     * Disposes pending latest-issue and favourite calls; the repository is released separately
     * since it is not in the composite.
     */
    override fun onCleared() {
        subscription.clear()
        repository.clear()
    }

    /** The title's issues in the service, newest first, as thumbnail cells. */
    private fun queryIssues(): List<Publication> {
        // Runs the full catalog query on every call, and each page load calls it again, so pages
        // follow the catalog as it changes.
        val current = service ?: return emptyList()
        val filter = NewspaperFilter(NewspaperFilter.Mode.All, null, NewspaperFilter.Sort.Date)
        filter.setService(current)
        filter.cids = listOf(cid)
        filter.groupTitles = false
        return PressApp.getInstance().newspaperProvider.queryNewspapers(filter, null)
    }

    private fun cells(issues: List<Publication>): List<HubItemView<*>> =
        issues.map { HubItemView.Publication(HubItem.Newspaper(it, false, true)) }

    private inner class IssuesDataSourceFactory : DataSource.Factory<Int, HubItemView<*>>() {
        override fun create(): DataSource<Int, HubItemView<*>> = IssuesDataSource()
    }

    /** Pages over the issue list; items tells whether a further page follows. */
    private inner class IssuesDataSource : PositionalDataSource<HubItemView<*>>() {
        /**
         * The paging library runs these loads off the main thread, which is why state is set with
         * postValue.
         */
        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<HubItemView<*>>) {
            pagesState.postValue(Resource.Loading())
            val issues = queryIssues()
            // Example: 45 issues, start 0 and a requested size of 60 give size 45, a page of all
            // 45 cells and a Loaded state with no further page.
            val start = computeInitialLoadPosition(params, issues.size)
            val size = computeInitialLoadSize(params, start, issues.size)
            val page = cells(issues.subList(start, start + size))
            pagesState.postValue(Resource.Loaded(page, start + size < issues.size))
            // Passing the total count lets the paged list know its full size up front.
            callback.onResult(page, start, issues.size)
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<HubItemView<*>>) {
            val issues = queryIssues()
            // Clamped to the list's end: start 40 with load size 20 over 45 issues gives end 45,
            // five cells and no further page; a start at or past the end, as when issues were
            // removed after the first load, gives an empty page.
            val end = minOf(params.startPosition + params.loadSize, issues.size)
            val page = if (params.startPosition < end) cells(issues.subList(params.startPosition, end)) else emptyList()
            pagesState.postValue(Resource.Loaded(page, end < issues.size))
            callback.onResult(page)
        }
    }

    companion object {
        /**
         * LATEST_ISSUES_COUNT sizes the latest issues repository; PAGE_SIZE is the paged list's
         * page size.
         */
        const val LATEST_ISSUES_COUNT = 8
        const val PAGE_SIZE = 20
    }
}
