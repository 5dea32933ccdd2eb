package com.evsanor.pressreader.android.publications.model

import app.catalog.Publication
import app.di.providers.PressApp
import app.notify.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * The latest issues of titles, per service and cid (a single cid, or several joined by commas),
 * at most count of them, newest first; and the titles a hub section lists per service. Each is
 * loaded once until cleared.
 */
class LatestIssuesRepository @JvmOverloads constructor(private val count: Int, private val offset: Int = 0) {

    private val newspapers = HashMap<Pair<Service, Section>, Resource<List<Publication>>>()
    private val latestIssues = HashMap<Pair<Service, String>, BehaviorSubject<Resource<List<Publication>>>>()
    private val subscriptions = CompositeDisposable()

    /** The titles of a section's service: its main titles (or all, for CidFilter.All). */
    fun loadNewspapersIfNeeded(key: Pair<Service, Section>, onLoaded: (Resource<List<Publication>>) -> Unit): Resource<List<Publication>>? {
        // Loaded once until clear: a failed load is not retried from the caller's rebuild.
        val current = newspapers[key]
        if (current != null) {
            return current
        }
        val loading: Resource<List<Publication>> = Resource.Loading()
        newspapers[key] = loading
        val filter = NewspaperFilter(NewspaperFilter.Mode.All, null, key.second.sort.toNewspaperFilterSortType()).apply {
            setService(key.first)
            parentsOnly = key.second.cidFilter is CidFilter.Main
        }
        subscriptions.add(PressApp.getInstance().newspaperProvider.queryAsync(filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                val loaded: Resource<List<Publication>> = Resource.Loaded(list)
                newspapers[key] = loaded
                onLoaded(loaded)
            }, { error ->
                val failed: Resource<List<Publication>> = Resource.Error(error.message ?: "", true)
                newspapers[key] = failed
                onLoaded(failed)
            }))
        return loading
    }

    /** The latest issues of the cids; onLoaded gets the result once it arrives. */
    fun loadLatestIssuesIfNeeded(key: Pair<Service, String>, onLoaded: (Resource<List<Publication>>) -> Unit): Resource<List<Publication>>? {
        val current = latestIssues[key]?.value
        if (current != null) {
            return current
        }
        val subject = obtainLatestIssuesSubject(key)
        subscriptions.add(subject.skip(1).filter { it !is Resource.Loading }.take(1)
            .subscribe { onLoaded(it) })
        return subject.value
    }

    /** The latest issues of the cids as they load: Loading, then Loaded or Error. */
    fun obtainLatestIssuesSubject(key: Pair<Service, String>): BehaviorSubject<Resource<List<Publication>>> {
        val known = latestIssues[key]
        if (known != null && known.value !is Resource.Error) {
            return known
        }
        val subject = known ?: BehaviorSubject.create<Resource<List<Publication>>>()
        latestIssues[key] = subject
        subject.onNext(Resource.Loading(known?.value?.data()))
        subscriptions.add(Single.fromCallable { query(key) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                subject.onNext(Resource.Loaded(list, list.size >= count))
            }, { error ->
                subject.onNext(Resource.Error(error.message ?: "", true))
            }))
        return subject
    }

    /**
     * The next count issues of the cids, appended to those the subject holds; onLoaded runs once
     * they have arrived. A full page means another may follow.
     */
    fun loadMoreLatestIssues(key: Pair<Service, String>, onLoaded: Runnable?) {
        val subject = obtainLatestIssuesSubject(key)
        val current = subject.value?.data().orEmpty()
        subject.onNext(Resource.Loading(current))
        subscriptions.add(Single.fromCallable { query(key, current.size) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                subject.onNext(Resource.Loaded(current + page, page.size >= count))
                onLoaded?.run()
            }, { error ->
                subject.onNext(Resource.Error(error.message ?: "", true, current))
            }))
    }

    /** Loads the next page only when the last load ended with a full page. */
    fun loadMoreLatestIssuesIfCanLoadNext(key: Pair<Service, String>) {
        val current = latestIssues[key]?.value
        if (current is Resource.Loaded && current.canLoadNextPage) {
            loadMoreLatestIssues(key, null)
        }
    }

    fun clear() {
        subscriptions.clear()
        newspapers.clear()
        latestIssues.clear()
    }

    private fun query(key: Pair<Service, String>, skip: Int = 0): List<Publication> {
        val filter = NewspaperFilter(NewspaperFilter.Mode.All, null, NewspaperFilter.Sort.Date).apply {
            setService(key.first)
            cids = key.second.split(",").filter { it.isNotEmpty() }
            groupTitles = false
        }
        return PressApp.getInstance().newspaperProvider.queryNewspapers(filter, null).drop(offset + skip).take(count)
    }
}
