package com.evsanor.pressreader.android.publications.model

import app.catalog.Publication
import app.di.providers.PressApp
import app.notify.Resource
import app.notify.ServiceRegistry
import app.util2.createFavoritesFilter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * The titles the user already has among their publications (the favorites of the default
 * service), loaded once until cleared.
 */
class SubscribedNewspapersRepository {

    var newspapers: Resource<List<Publication>> = Resource.Uninitialized()
        private set

    private val subscriptions = CompositeDisposable()

    /**
     * Returns what is known. The first time (and after clear) it queries the catalog in the
     * background and hands the result to onLoaded on the main thread; until then it is Loading.
     * A failed load is not retried until clear, so a caller that asks again from onLoaded does
     * not loop.
     */
    fun loadIfNeeded(onLoaded: (Resource<List<Publication>>) -> Unit): Resource<List<Publication>> {
        if (newspapers !is Resource.Uninitialized) {
            return newspapers
        }
        newspapers = Resource.Loading()
        subscriptions.add(loadInBackground(Single.fromCallable { query() }) { result ->
            newspapers = result
            onLoaded(result)
        })
        return newspapers
    }

    fun clear() {
        subscriptions.clear()
        newspapers = Resource.Uninitialized()
    }

    private fun query(): List<Publication> {
        val service = ServiceRegistry.getDefaultService() ?: return emptyList()
        return PressApp.getInstance().newspaperProvider.queryNewspapers(createFavoritesFilter(listOf(service)), null)
    }
}
