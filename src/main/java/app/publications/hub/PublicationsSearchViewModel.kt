/*
 * Drives the search screen through a SearchRepository: it sets the repository's filter, starts the
 * first search and turns each repository result into grid cells. A text change starts a new search
 * only when it differs from the filter's current text.
 */
package app.publications.hub

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.localstore.list.ViewMode
import app.notify.Resource
import app.util2.createAllFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.SearchRepository
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications

/**
 * The publications search: the "filter" argument (all titles when absent) narrowed by the typed
 * text, starting with its own search text. publicationsEnabled is the configuration's
 * publications switch, which the search screen passes in.
 */
class PublicationsSearchViewModel(
    application: Application,
    args: Bundle,
    private val repository: SearchRepository,
    val publicationsEnabled: Boolean
) : AndroidViewModel(application), PublicationsSearchVMContract {

    /**
     * The resource's state is kept and only its data is replaced; a resource without data maps to
     * one without a result.
     */
    override val searchResult: LiveData<Resource<SearchResult>> =
        Transformations.map(repository.searchResult) { resource ->
            resource.copyWith(resource.data()?.let { data ->
                SearchResult(data.newspapers.map { HubItem.Newspaper(it) }.toHubItemViewPublications())
            })
        }

    override val listMode: ViewMode = ViewMode.Grid

    override val filter: NewspaperFilter
        get() = repository.searchFilter

    override val query: String?
        get() = repository.searchFilter.searchText

    init {
        // Set before the load because query, filter and the first search all read the repository's
        // filter.
        repository.searchFilter = args.getParcelable<NewspaperFilter>("filter") ?: createAllFilter()
        repository.loadNewspapers(repository.searchFilter.searchText)
    }

    override fun onQueryChanged(query: String?) {
        // The comparison uses the filter's current text, so retyping the same query starts no
        // reload.
        if (query != this.query) {
            repository.loadNewspapers(query)
        }
    }

    override fun onCleared() {
        repository.clear()
    }
}
