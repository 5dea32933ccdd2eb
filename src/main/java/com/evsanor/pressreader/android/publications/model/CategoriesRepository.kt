package com.evsanor.pressreader.android.publications.model

import app.catalog.Category
import app.di.providers.PressApp
import app.notify.Resource
import app.util2.createAllFilter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * The catalog's categories (over all titles of the local store), loaded once until cleared.
 */
class CategoriesRepository {

    var categories: Resource<List<Category>> = Resource.Uninitialized()
        private set

    /** The image of the categories screen; the catalog gives none, so it stays unset. */
    var categoriesImageUrl: String? = null

    private val subscriptions = CompositeDisposable()

    /** Loads the categories on the calling thread. */
    fun loadSync() {
        categories = try {
            Resource.Loaded(query())
        } catch (e: Exception) {
            Resource.Error(e.message ?: "", true)
        }
    }

    /**
     * Starts a background load the first time (and after clear); onLoaded gets the result on the
     * main thread. A failed load is not retried until clear, so a caller that asks again from
     * onLoaded does not loop.
     */
    fun loadCategoriesIfNeeded(onLoaded: (Resource<List<Category>>) -> Unit) {
        if (categories !is Resource.Uninitialized) {
            return
        }
        categories = Resource.Loading(categories.data())
        subscriptions.add(loadInBackground(Single.fromCallable { query() }) { result ->
            categories = result
            onLoaded(result)
        })
    }

    fun clear() {
        subscriptions.clear()
        categories = Resource.Uninitialized()
    }

    private fun query(): List<Category> =
        PressApp.getInstance().newspaperProvider.getCategories(createAllFilter())
}
