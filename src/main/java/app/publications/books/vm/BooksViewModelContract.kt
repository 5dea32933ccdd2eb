package app.publications.books.vm

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.book.model.Book
import app.notify.Resource
import io.reactivex.disposables.CompositeDisposable

/**
 * What a books shelf shows: the books of the current query, page by page, and the state of the
 * load.
 */
interface BooksViewModelContract {
    fun getDisposables(): CompositeDisposable

    /** The books of the current query, as pages arrive. */
    fun getPagedBooks(): LiveData<PagedList<Book>>?

    /** The books loaded so far, as one list. */
    fun getBooksData(): LiveData<List<Book>>?

    fun getLoadingState(): LiveData<Resource<Void>>?
}
