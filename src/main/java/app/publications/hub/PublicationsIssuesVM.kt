/*
 * Presents a publications hub in one of two modes, chosen from the filter passed in the args
 * bundle. With no cids it is a search screen: the search repository's results are mapped into
 * SearchResultVM values. With cids, each cid's latest-issues stream fills its own LiveData and
 * title slot, and a combined searchResult is published once every cid has loaded or whenever one
 * fails. All repository callbacks are observed on the main thread, so the shared state in the init
 * block is only touched there; onCleared disposes every subscription and clears both repositories.
 */
package app.publications.hub

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.article.util.ArticleUtils
import app.events.EventBus
import app.catalog.Publication as Newspaper
import app.notify.events.ItemsUpdatedEvent
import app.notify.Resource
import app.notify.ServiceRegistry
import app.publications.filter.FilterEvent
import com.bluelinelabs.conductor.Router
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.LatestIssuesRepository
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.model.SearchRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PublicationsIssuesVM(application: Application, val args: Bundle, router: Router) : AndroidViewModel(application), PublicationsIssuesVMContract {

    override val haveIssues: Boolean = true
    val title: String by lazy { filter.title }
    override var categoriesImageUrl: String? = null
    override var baseUrl: String = ""

    override val filterEvent: MutableLiveData<FilterEvent>
    /**
     * Keeps the filter from the args, while the filter property reads whatever the search
     * repository currently holds.
     */
    private var originalFilter: NewspaperFilter
    override val filter: NewspaperFilter
        get() = searchRepository.searchFilter
    override val filterLiveData: MutableLiveData<BasePublicationsVMContract.FilterData>
    /**
     * Assigned in both branches of init, so it is always set once construction finishes.
     */
    override lateinit var searchResult: LiveData<Resource<SearchResultVM>>

    private var subscription = CompositeDisposable()
    private val latestIssuesRepository = LatestIssuesRepository(8)
    private val searchRepository = SearchRepository(true, showLanguages = true)
    private val isSearchMode: Boolean

    override val cids: List<String>
    override val titles: MutableList<String>
    /**
     * One LiveData per cid, in the same order as cids and titles.
     */
    override val latestIssuesLiveDataList: List<MutableLiveData<Resource<SearchResultVM>>>

    init {
        // The bundle must carry a "filter" parcelable, or construction throws.
        val filter = args.getParcelable<NewspaperFilter>("filter")!!
        this.originalFilter = filter

        cids = filter.cids
        titles = MutableList(cids.size) { "" }
        latestIssuesLiveDataList = List(cids.size) { MutableLiveData<Resource<SearchResultVM>>() }
        // An empty cids list selects search mode, and this never changes afterwards.
        isSearchMode = cids.isEmpty()

        filterEvent = MutableLiveData()
        filterLiveData = MutableLiveData()
        searchRepository.searchFilter = filter


        subscription.add(
                EventBus.instance.listen(ItemsUpdatedEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Items-updated events only trigger a reload when a default service
                            // exists; otherwise they are ignored.
                            ServiceRegistry.getDefaultService()?.let {
                                this.filter.setService(it)
                                this.loadNewspapers(this.filter.query)
                            }
                        }


        )


        if (isSearchMode) {
            searchResult = Transformations.map(searchRepository.searchResult) { resource ->
                val searchResult = resource?.data


                searchResult?.let { data ->
                    val filterCountries = originalFilter.country?.let { listOf(it) }
                    val searchFilter: NewspaperFilter = data.filter
                    val newspapers = buildNewspaperItemViews(Resource.Loaded(data.newspapers), true)
                    val countryList = filterCountries ?: data.countries
                    val categoriesList = data.categories
                    val languagesList = data.languages
                    val regionsInfo: RegionsInfo? = data.regions

                    SearchResultVM(searchFilter, newspapers, countryList, categoriesList, languagesList, regionsInfo)
                }.let { pvm ->
                    resource.copyWith(pvm)
                }
            }

        } else {
            // Starts as Uninitialized and stays that way if no default service is available below.
            searchResult = MutableLiveData<Resource<SearchResultVM>>().apply {
                postValue(Resource.Uninitialized())
            }
            ServiceRegistry.getDefaultService()?.also { service ->

                var allDone = false
                val loaderDisposable = CompositeDisposable()
                // Nesting the loader subscriptions under subscription lets onCleared dispose them
                // along with everything else.
                subscription.add(loaderDisposable)



                for (index in cids.indices) {
                    val cid = cids[index]
                    loaderDisposable.add(latestIssuesRepository.obtainLatestIssuesSubject(service to cid)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { resource ->
                                val resultRes = if (resource is Resource.Error) resource.toError(ArticleUtils.getConnectionErrorString(application), resource.canTryAgain) else resource
                                val searchResultVM = resultRes.copyWith(buildLatestIssuesSearchResult(resultRes))
                                // An error from any cid is published as the combined result.
                                if (searchResultVM is Resource.Error<*>) {
                                    // Resetting the flag lets the combined result be published
                                    // again once every cid is loaded after a failure.
                                    allDone = false
                                    (searchResult as MutableLiveData<Resource<SearchResultVM>>).value = searchResultVM

                                } else {
                                    val issues = resource.data

                                    // The first issue's title names the cid; an empty or missing
                                    // list gives "".
                                    val newTitle = issues?.getOrNull(0)?.title ?: ""
                                    titles[index] = newTitle

                                    latestIssuesLiveDataList[index].value = searchResultVM
                                    // the combined result is published once, when every cid has loaded
                                    val allLoadedOne = latestIssuesLiveDataList.all { it.value is Resource.Loaded }

                                    // With two cids, A loading leaves B's LiveData unset, so
                                    // nothing is published; when B loads, all are Loaded and B's
                                    // result becomes the combined value. Later pages do not
                                    // republish while allDone stays true.
                                    if (!allDone && allLoadedOne) {
                                        allDone = true
                                        (searchResult as MutableLiveData<Resource<SearchResultVM>>).value = searchResultVM
                                    }
                                }
                            })
                }
            }
        }


        // The action runs on an IO thread, and the subscribe callback then runs on the main thread
        // after it completes.
        Completable.fromAction {
            ServiceRegistry.getDefaultService()?.let {
                this.loadNewspapers(this.filter.query)
            }

        }.let { completable ->
            subscription.add(completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                this.loadNewspapers(this.filter.query)
            })
        }
    }

    /**
     * Paging by cid only applies to latest-issues mode; in search mode this does nothing.
     */
    override fun onPublicationsEndReached(cid: String) {
        if (!isSearchMode) {
            ServiceRegistry.getDefaultService()?.let {
                latestIssuesRepository.loadMoreLatestIssuesIfCanLoadNext(it to cid)
            }
        }
    }

    override fun onTryAgainPressed() {
        this.loadNewspapers(this.filter.query)
    }

    /**
     * In latest-issues mode the query is unused and each cid is asked for its next page, if one
     * can load.
     */
    private fun loadNewspapers(query: String?) {
        if (isSearchMode) {
            searchRepository.loadNewspapers(query)
        } else {
            ServiceRegistry.getDefaultService()?.let {
                cids.forEach { cid ->
                    latestIssuesRepository.loadMoreLatestIssuesIfCanLoadNext(it to cid)
                }
            }
        }
    }

    override fun onCleared() {
        subscription.dispose()
        searchRepository.clear()
        latestIssuesRepository.clear()
    }

    /**
     * Returns null when the resource has no data, so the wrapped resource carries no view model; a
     * Loader item is appended when another page can load.
     */
    private fun buildLatestIssuesSearchResult(res: Resource<List<Newspaper>>): SearchResultVM? {
        return if (res.data != null) {
            val newspapers = buildNewspaperItemViews(res, false)

            val moreItem = if (res.canLoadNextPage) listOf(HubItemView.Loader()) else emptyList()
            val allItems: List<HubItemView<*>> = newspapers + moreItem
            SearchResultVM(originalFilter, allItems, emptyList(), emptyList(), emptyList())
        } else null
    }

    /**
     * A resource without data yields an empty list rather than null.
     */
    private fun buildNewspaperItemViews(res: Resource<List<Newspaper>>, showTitle: Boolean): List<HubItemView<*>> {
        return res.data?.map { HubItemView.Publication(HubItem.Newspaper(it, showTitle, true, true)) }
                ?: emptyList()
    }
}
