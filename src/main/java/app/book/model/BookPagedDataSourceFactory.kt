/*
 * Builds the paging data source for a book query and caches it in source, so every later create
 * call returns the first instance. The empty-query variant is chosen only when useEmptyQueryPath
 * is set and query is empty; both variants get the same five arguments.
 */
package app.book.model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import app.notify.Resource
import io.reactivex.disposables.CompositeDisposable

class BookPagedDataSourceFactory(
    private val query: String,
    private val scopeId: Int?,
    private val subscription: CompositeDisposable,
    private val application: Application,
    private val progress: LiveData<Resource<Void>>,
    private val useEmptyQueryPath: Boolean = false
): DataSource.Factory<Int, Book>() {

    var source: BookDataSource? = null

    override fun create(): DataSource<Int, Book> {
        // Locking on the factory stops concurrent create calls from each building their own
        // source.
        synchronized(this) {
            // The source is created once and reused on later calls
            if (source == null) {
                // Example: an empty query picks the empty-query source only if useEmptyQueryPath
                // is true; with the default false it gets the regular one.
                source =
                    if (useEmptyQueryPath && query.isEmpty()) {
                        BookEmptyQueryDataSource(
                            query,
                            scopeId,
                            subscription,
                            application,
                            progress
                        )
                    } else {
                        BookDataSource(
                            query,
                            scopeId,
                            subscription,
                            application,
                            progress
                        )
                    }
            }

            return this.source!!
        }
    }
}
