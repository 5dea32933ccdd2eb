package com.evsanor.pressreader.android.publications.model

import app.catalog.Publication
import app.di.providers.PressApp
import app.notify.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.TreeMap

/**
 * The catalog titles of each filter a screen shows, loaded once per filter. Filters are matched
 * by what they select (mode, sort, kind, key, services, titles, search text, country, language,
 * category, selection), so an equal filter built anew finds the titles already loaded.
 */
class FilteredNewspapersRepository {

    val newspapers: MutableMap<NewspaperFilter, Resource<List<Publication>>> =
        TreeMap(Comparator { a, b -> signature(a).compareTo(signature(b)) })

    private val subscriptions = CompositeDisposable()

    /** Forgets every filter's titles and drops the loads still running. */
    fun clear() {
        subscriptions.clear()
        newspapers.clear()
    }

    /**
     * Returns what is known for the filter. The first time (until clear) it queries the catalog in
     * the background and hands the result to onLoaded on the main thread; until then the filter
     * is Loading. A failed load stays an Error until clear, so a caller that asks again from
     * onLoaded (the hub rebuilds its sections there) does not loop.
     */
    fun loadForFilterIfNeeded(
        filter: NewspaperFilter,
        onLoaded: (Resource<List<Publication>>) -> Unit
    ): Resource<List<Publication>> {
        val current = newspapers[filter]
        if (current != null) {
            return current
        }
        val loading: Resource<List<Publication>> = Resource.Loading()
        newspapers[filter] = loading
        subscriptions.add(loadInBackground(PressApp.getInstance().newspaperProvider.queryAsync(filter)) { result ->
            newspapers[filter] = result
            onLoaded(result)
        })
        return loading
    }

    companion object {
        private fun signature(filter: NewspaperFilter): String = listOf(
            filter.mode, filter.sort, filter.type, filter.key, filter.title,
            filter.services.map { it.serviceId }, filter.cid, filter.cids, filter.issueCid,
            filter.searchText, filter.country, filter.language, filter.category?.name,
            filter.region?.name, filter.section?.name, filter.groupName, filter.selection,
            filter.selectedIds.sorted(), filter.restriction, filter.issues, filter.parentsOnly,
            filter.groupTitles, filter.isLocal, filter.cidRestricted, filter.titleRestricted
        ).joinToString("\u0001")
    }
}

/**
 * Runs the query in the background and hands its result to onResult on the main thread: Loaded,
 * or an Error that may be tried again. The catalog repositories of this package load through it.
 */
internal fun <T> loadInBackground(query: Single<T>, onResult: (Resource<T>) -> Unit): Disposable =
    query.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ value -> onResult(Resource.Loaded(value)) },
            { error -> onResult(Resource.Error(error.message ?: "", true)) })
