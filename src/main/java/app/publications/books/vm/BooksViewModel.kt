package app.publications.books.vm

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.book.model.Book
import app.book.model.BookPagedDataSourceFactory
import app.notify.Resource
import io.reactivex.disposables.CompositeDisposable

/**
 * The books of a genre (all genres when genreId is null) matching searchQuery, loaded page by
 * page from the books catalog. A new query starts a new list.
 */
class BooksViewModel(application: Application, val genreId: Int?) : AndroidViewModel(application), BooksViewModelContract {
    private val disposables = CompositeDisposable()
    private val loadingState = MutableLiveData<Resource<Void>>()
    private val pagedBooks = MutableLiveData<PagedList<Book>>()
    private val booksData = MutableLiveData<List<Book>>()
    private var pagedSource: LiveData<PagedList<Book>>? = null
    private val pagedObserver = Observer<PagedList<Book>> {
        pagedBooks.value = it
        booksData.value = it
    }

    val searchQuery = MutableLiveData<String>()
    val booksLoader = BooksLoader()

    private val queryObserver = Observer<String> { booksLoader.load(this) }

    init {
        searchQuery.observeForever(queryObserver)
    }

    /** Loads the books of the current query. */
    fun load() {
        booksLoader.load(this)
    }

    /** Replaces the shown books with the pages of a new list for the current query. */
    fun showQuery(query: String) {
        pagedSource?.removeObserver(pagedObserver)
        val factory = BookPagedDataSourceFactory(query, genreId, disposables, getApplication(), loadingState)
        val config = PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()
        val source = LivePagedListBuilder(factory, config).build()
        pagedSource = source
        source.observeForever(pagedObserver)
    }

    override fun getDisposables(): CompositeDisposable = disposables

    override fun getPagedBooks(): LiveData<PagedList<Book>>? = pagedBooks

    override fun getBooksData(): LiveData<List<Book>>? = booksData

    override fun getLoadingState(): LiveData<Resource<Void>>? = loadingState

    override fun onCleared() {
        searchQuery.removeObserver(queryObserver)
        pagedSource?.removeObserver(pagedObserver)
        disposables.clear()
        super.onCleared()
    }

    /**
     * Starts the list of a view model's current query (an empty query lists the whole genre), on
     * the main thread: the hub's pull to refresh calls this on an io thread.
     */
    class BooksLoader {
        fun load(viewModel: BooksViewModel) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                viewModel.showQuery(viewModel.searchQuery.value.orEmpty())
            } else {
                Handler(Looper.getMainLooper()).post { viewModel.showQuery(viewModel.searchQuery.value.orEmpty()) }
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
