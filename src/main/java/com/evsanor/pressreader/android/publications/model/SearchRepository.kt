package com.evsanor.pressreader.android.publications.model

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.Publication
import app.di.providers.PressApp
import app.notify.Resource
import app.util2.createAllFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A search of the local catalog: the titles that searchFilter selects with the typed text, and
 * the countries, categories, languages and regions those titles fall into (each only when asked
 * for), for the filter choices next to the results. A new search drops the one still running.
 */
class SearchRepository @JvmOverloads constructor(
    private val showNewspapers: Boolean,
    private val showCountries: Boolean = true,
    private val showCategories: Boolean = true,
    private val showLanguages: Boolean = false,
    private val showRegions: Boolean = false
) {

    /** One search's answer. */
    class SearchData(
        val filter: NewspaperFilter,
        val newspapers: List<Publication>,
        val countries: List<Country>,
        val categories: List<Category>,
        val languages: List<Language>,
        val regions: RegionsInfo?
    )

    var searchFilter: NewspaperFilter = createAllFilter()

    private val result = MutableLiveData<Resource<SearchData>>()
    val searchResult: LiveData<Resource<SearchData>> get() = result

    private val subscriptions = CompositeDisposable()

    /** Searches the catalog for the text (null or empty lists all the filter selects). */
    fun loadNewspapers(query: String?) {
        subscriptions.clear()
        val filter = searchFilter.clone().apply { searchText = query }
        searchFilter = filter
        // The issue list starts its first search on a background thread, where LiveData only takes a posted value.
        val loading = Resource.Loading(result.value?.data())
        if (Looper.myLooper() == Looper.getMainLooper()) result.value = loading else result.postValue(loading)
        subscriptions.add(Single.fromCallable { search(filter) }
            .subscribeOn(Schedulers.io())
            .subscribe({ data ->
                result.postValue(Resource.Loaded(data))
            }, { error ->
                result.postValue(Resource.Error(error.message ?: "", true))
            }))
    }

    /** The onboarding screen's name for loadNewspapers. */
    fun search(query: String?) = loadNewspapers(query)

    /** The text of the last search, or null. */
    val searchQuery: String?
        get() = searchFilter.searchText

    /** Drops the search still running, if any. */
    fun cancelSearchIfNeeded() {
        subscriptions.clear()
    }

    /** Forgets the last search's text and answer. */
    fun clearResult() {
        searchFilter = searchFilter.clone().apply { searchText = null }
        result.value = Resource.Uninitialized()
    }

    fun clear() {
        subscriptions.clear()
    }

    private fun search(filter: NewspaperFilter): SearchData {
        val dao = PressApp.getInstance().newspaperProvider
        val regions = if (showRegions && filter.country != null) {
            val list = dao.getRegions(filter, true)
            if (list.size > 1) {
                RegionsInfo(filter.region?.displayName ?: filter.country!!.displayName,
                    list.map { region -> Region(region.displayName, filter.clone().apply { this.region = region }) })
            } else null
        } else null
        return SearchData(
            filter,
            if (showNewspapers) dao.queryNewspapers(filter, null) else emptyList(),
            if (showCountries) dao.getCountries(filter) else emptyList(),
            if (showCategories) dao.getCategories(filter) else emptyList(),
            if (showLanguages) dao.getLanguages(filter) else emptyList(),
            regions
        )
    }
}
