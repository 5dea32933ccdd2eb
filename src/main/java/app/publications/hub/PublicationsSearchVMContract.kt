package app.publications.hub

import androidx.lifecycle.LiveData
import app.localstore.list.ViewMode
import app.notify.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** The publications search screen: the text, the filter it narrows, and what it found. */
interface PublicationsSearchVMContract {
    val searchResult: LiveData<Resource<SearchResult>>
    val listMode: ViewMode
    val filter: NewspaperFilter
    val query: String?

    /** Searches again with the new text. */
    fun onQueryChanged(query: String?)
}
